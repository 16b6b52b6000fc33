/*
 * Measures itself to fit five stars 20 dp wide with 6 dp gaps, draws each star as a closed
 * ten-point path, and fills the first round(starMark) of them. onDraw splits the content width
 * into five equal cells and centres a star in each. onTouchEvent uses the same cells to map x to a
 * mark, so what is drawn matches what a touch sets. starMark starts at 0, with no stars filled,
 * and only a touch changes it.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars for a rating, drawn in code. When it can be clicked, a tap or slide sets
 * the mark to the star under the finger (1 to 5); getStarMark reads it.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starMark = 0;
    private boolean canClick = true;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.parseColor("#ffb400"));
        emptyPaint.setColor(Color.parseColor("#dddddd"));
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int starSize = (int) (20 * density);
        int gap = (int) (6 * density);
        // Wanted size: 5 * 20 + 4 * 6 = 124 dp wide and 20 dp high, plus padding; at density 2
        // that is 248 by 40 pixels before padding.
        int width = resolveSize(STAR_COUNT * starSize + (STAR_COUNT - 1) * gap + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        // A star's diameter is 80% of a cell, but never taller than the content height.
        float size = Math.min(cell * 0.8f, getHeight() - getPaddingTop() - getPaddingBottom());
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            buildStar(cx, cy, size / 2f);
            // The mark is rounded, so 2.5 would fill three stars; touch only ever sets whole
            // numbers.
            canvas.drawPath(star, i < Math.round(starMark) ? fillPaint : emptyPaint);
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        // Inner points at 40% of the outer radius form the star's notches.
        float inner = outer * 0.4f;
        star.reset();
        for (int i = 0; i < 10; i++) {
            // Starts at the top (90 degrees) and steps 36 degrees, alternating outer and inner
            // radius; y is subtracted because screen y grows downward.
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy - r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canClick) {
            // When the bar is read-only, the default View handling applies and the mark stays
            // unchanged.
            return super.onTouchEvent(event);
        }
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        // With no content width there is no cell to map x to, so the event is consumed and nothing
        // changes.
        if (cell <= 0) {
            return true;
        }
        // Example: with cells 50 wide, x = 120 past the left padding gives 120 / 50 = 2.4, cut to
        // 2, plus 1, so mark 3. Positions left or right of the stars clamp to 1 and 5.
        int mark = (int) ((event.getX() - getPaddingLeft()) / cell) + 1;
        mark = Math.max(1, Math.min(STAR_COUNT, mark));
        if (mark != starMark) {
            starMark = mark;
            invalidate();
        }
        // Returns true for every event, including the down event, so move events keep arriving
        // during a slide.
        return true;
    }
}
