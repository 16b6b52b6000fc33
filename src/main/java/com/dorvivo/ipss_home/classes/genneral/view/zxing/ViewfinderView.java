/*
 * Draws the scanner overlay from the view's current size on every onDraw. It computes the frame,
 * dims the four areas around it, paints eight corner bars, moves the laser line one step and
 * writes a hint under the frame. Each draw schedules the next redraw of the frame area after
 * ANIMATION_DELAY, so the line keeps moving while the view is drawn. slideTop is the only state
 * carried from one draw to the next.
 */
package com.dorvivo.ipss_home.classes.genneral.view.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scanner's overlay: the screen is dimmed outside a centred square frame, whose corners are
 * marked and across which a laser line sweeps.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = Color.parseColor("#3b8cf6");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    /**
     * Starts at -1, below any frame top, so the first draw puts the line at the top of the frame.
     */
    private int slideTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A square of 5/8 of the shorter side, centred horizontally and a third of the way down.
        // On 1080×1920: size 675, left (1080−675)/2 = 202, top (1920−675)/3 = 415.
        int size = Math.min(width, height) * 5 / 8;
        int left = (width - size) / 2;
        int top = (height - size) / 3;
        frame.set(left, top, left + size, top + size);

        // The four rectangles cover everything outside the frame without overlapping, so the
        // translucent mask is not darkened twice.
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        float density = getResources().getDisplayMetrics().density;
        // Each corner gets two bars, one horizontal and one vertical, 18 dp long and 4 dp thick,
        // which form an L.
        int cornerLength = (int) (18 * density);
        int cornerWidth = (int) (4 * density);
        paint.setColor(CORNER_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // The line restarts at the frame top when it reaches the bottom corner bars, or when a
        // size change moved the frame past it. Otherwise it moves 3 dp per frame: 9 px every 20 ms
        // at density 3.
        if (slideTop < frame.top || slideTop >= frame.bottom - cornerWidth) {
            slideTop = frame.top;
        } else {
            slideTop += (int) (3 * density);
        }
        // The line is inset by the corner thickness and is cornerWidth/2 + 1 tall: 12/2 + 1 = 7 px
        // at density 3.
        canvas.drawRect(frame.left + cornerWidth, slideTop, frame.right - cornerWidth, slideTop + cornerWidth / 2 + 1, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        String hint = "将二维码放入框内，即可自动扫描";
        // Centred by its measured width, with the baseline 30 dp under the frame.
        canvas.drawText(hint, (width - paint.measureText(hint)) / 2f, frame.bottom + 30 * density, paint);

        // Only the frame area is invalidated; the redraw loop runs as long as onDraw keeps being
        // called.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /** Redraws the overlay. */
    public void drawViewfinder() {
        invalidate();
    }
}
