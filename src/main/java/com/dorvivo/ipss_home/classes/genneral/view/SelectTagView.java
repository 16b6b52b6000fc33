/*
 * Builds a strip of tabs in code that scrolls sideways. For each title, initView creates a
 * vertical tab holding a text and an underline, and keeps the texts and underlines in two lists
 * indexed like the container's children. select is the one place that changes the highlight: a tap
 * and setShowTab both go through it, and it then scrolls so the chosen tab is centred. A tab's
 * width is the view's width divided by tabNumShow; tabs built before the view has a width use the
 * screen width instead.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs (status filters) with an underline under the chosen one. setTabNumShow(n) makes
 * each tab a 1/n of the width, so n tabs fit and more scroll sideways. A tap selects a tab and
 * tells the listener; setShowTab selects one without telling it.
 */
public class SelectTagView extends HorizontalScrollView {

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#3b8cf6");

    private final LinearLayout container;
    /**
     * titles and lines are filled in step with the container's children, so index i in each list
     * names the same tab; select relies on this.
     */
    private final List<TextView> titles = new ArrayList<>();
    private final List<View> lines = new ArrayList<>();
    private int tabNumShow = 4;
    /**
     * Index of the highlighted tab; it stays 0 when there are no tabs.
     */
    private int selected = 0;
    private OnTabSelectListener onTabSelectListener;

    public interface OnTabSelectListener {
        void onTabSelect(int position);
    }

    public SelectTagView(Context context) {
        this(context, null);
    }

    public SelectTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(Color.WHITE);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.onTabSelectListener = listener;
    }

    /** Builds one tab per title; the first is selected. */
    public void initView(List<String> tabs) {
        // Clears the views and both lists together so they stay aligned.
        container.removeAllViews();
        titles.clear();
        lines.clear();
        selected = 0;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabs.size(); i++) {
            // Captured per iteration so each click handler reports its own tab.
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i));
            title.setTextSize(15);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            // A weight of 1 with zero height lets the title take all the height left above the
            // underline.
            tab.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            View line = new View(getContext());
            line.setBackgroundColor(COLOR_SELECTED);
            // The underline is 30 by 2 dp; at a density of 3 that is 90 by 6 pixels. It always has
            // its colour, and select only shows or hides it.
            tab.addView(line, new LinearLayout.LayoutParams((int) (30 * density), (int) (2 * density)));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights first, then tells the listener, so inside the callback
                    // getSelected already equals position.
                    select(position);
                    if (onTabSelectListener != null) {
                        onTabSelectListener.onTabSelect(position);
                    }
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(tabWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            titles.add(title);
            lines.add(line);
        }
        select(0);
    }

    /** How many tabs share the visible width. */
    public void setTabNumShow(int num) {
        // Zero or a negative count keeps the old count, so tabWidth never divides by zero; the
        // existing tabs are resized either way.
        if (num > 0) {
            tabNumShow = num;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View tab = container.getChildAt(i);
            tab.getLayoutParams().width = tabWidth();
            tab.requestLayout();
        }
    }

    /** Selects the tab at position without telling the listener; out of range does nothing. */
    public void setShowTab(int position) {
        select(position);
    }

    public int getSelected() {
        return selected;
    }

    private void select(int position) {
        if (position < 0 || position >= titles.size()) {
            return;
        }
        selected = position;
        for (int i = 0; i < titles.size(); i++) {
            boolean on = i == position;
            titles.get(i).setTextColor(on ? COLOR_SELECTED : COLOR_NORMAL);
            titles.get(i).setSelected(on);
            lines.get(i).setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        }
        // The range check above keeps position within titles, which has as many entries as the
        // container has children.
        final View tab = container.getChildAt(position);
        if (tab != null) {
            // Posted so the scroll uses positions after any pending layout. The target puts the
            // tab's centre at the view's centre, clamped at 0. Example: in a view 1080 wide, a tab
            // 270 wide at left 810 gives 810 - (1080 - 270) / 2 = 405.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
                }
            });
        }
    }

    private int tabWidth() {
        // Before the first layout getWidth is 0, so the screen width is used instead. Example:
        // 1080 pixels with 4 tabs gives 270 per tab.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return width / tabNumShow;
    }
}
