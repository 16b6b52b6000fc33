/*
 * Measures every visible child within one cell size, derives the column count from the available
 * width, and places children row by row in onLayout. GONE children are skipped in both passes, so
 * they take no cell. The cell size must be set before layout; with a zero cell width every child
 * gets its own row.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in cells of one fixed size (setmCellWidth / setmCellHeight, in pixels),
 * left to right, as many per row as fit, then on the next row.
 */
public class FixGridLayout extends ViewGroup {

    /**
     * Cell size in pixels, 0 until set.
     */
    private int mCellWidth;
    private int mCellHeight;

    public FixGridLayout(Context context) {
        super(context);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setmCellWidth(int w) {
        mCellWidth = w;
        requestLayout();
    }

    public void setmCellHeight(int h) {
        mCellHeight = h;
        requestLayout();
    }

    private int columns(int width) {
        int usable = width - getPaddingLeft() - getPaddingRight();
        // Always at least one column, so the divisions and modulo below never use zero.
        if (mCellWidth <= 0 || usable <= 0) {
            return 1;
        }
        return Math.max(1, usable / mCellWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets a child be smaller than its cell but never larger.
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.AT_MOST);
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.AT_MOST);
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(cellWidthSpec, cellHeightSpec);
                visible++;
            }
        }
        // With no width limit, the grid asks for a single row wide enough for all visible
        // children.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? visible * mCellWidth + getPaddingLeft() + getPaddingRight()
                : MeasureSpec.getSize(widthMeasureSpec);
        // Rows are rounded up. For example, 350 px wide with 100 px cells gives 3 columns, and 7
        // children need (7 + 2) / 3 = 3 rows, or 300 px plus padding.
        int rows = visible == 0 ? 0 : (visible + columns(width) - 1) / columns(width);
        int height = resolveSize(rows * mCellHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Columns come from the laid-out width, which matches measure when the parent honoured the
        // measured width.
        int columns = columns(r - l);
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // index counts only visible children; with 3 columns the fifth visible child (index 4)
            // goes to column 1 of row 1.
            int column = index % columns;
            int row = index / columns;
            // Each child is centred in its cell.
            int left = getPaddingLeft() + column * mCellWidth + (mCellWidth - child.getMeasuredWidth()) / 2;
            int top = getPaddingTop() + row * mCellHeight + (mCellHeight - child.getMeasuredHeight()) / 2;
            // For example, an 80 px child in a 100 px cell starts 10 px into it.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            index++;
        }
    }
}
