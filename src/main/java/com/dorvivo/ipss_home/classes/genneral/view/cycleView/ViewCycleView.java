/*
 * Lays a pager over a row of dots, one dot per page. setViewResources copies the given views into
 * pages, rebuilds the dots, installs a new adapter that serves views from that list, and
 * highlights the first dot. After that, each page selection recolours the dots through markDot.
 * The pager measures itself as tall as its tallest page, so a wrap_content height does not
 * collapse. initEnabled is a separate call that takes the surrounding pull-to-refresh view.
 */
package com.dorvivo.ipss_home.classes.genneral.view.cycleView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;

import java.util.ArrayList;

/**
 * Pages of views (the home page's grids of service buttons) that the user swipes through, with
 * dots under them for the pages.
 */
public class ViewCycleView extends LinearLayout {

    private final ViewPager viewPager;
    private final LinearLayout dots;
    /**
     * The adapter reads this list at every call, so it must change only through setViewResources,
     * which clears and refills it and then installs a new adapter.
     */
    private final ArrayList<View> pages = new ArrayList<>();

    public ViewCycleView(Context context) {
        this(context, null);
    }

    public ViewCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A plain ViewPager under WRAP_CONTENT would not size itself to its pages; the subclass
        // below measures them first.
        viewPager = new WrapContentViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dots = new LinearLayout(context);
        dots.setOrientation(HORIZONTAL);
        dots.setGravity(Gravity.CENTER);
        // 6 dp in pixels, truncated: at density 2 this is 12 px above and below the dots.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        dots.setPadding(0, padding, 0, padding);
        addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with swipes; a programmatic page change also
                // lands here.
                markDot(position);
            }
        });
    }

    /**
     * Sideways swipes on the pages go to the pager, not to the pull-to-refresh around it.
     */
    public void initEnabled(XRefreshView refreshView) {
        if (refreshView != null) {
            refreshView.setMoveForHorizontal(true);
        }
    }

    /**
     * Replaces the pages.
     */
    public void setViewResources(ArrayList<View> views) {
        // The views are copied into the own list, so later changes to the caller's list do not
        // reach the pager; a null argument throws from addAll.
        pages.clear();
        pages.addAll(views);
        dots.removeAllViews();
        // Dots are 6 dp squares with half that as margin on each side, so neighbours sit one dot
        // apart: at density 3, 18 px dots with 9 px margins give an 18 px gap.
        int dotSize = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.setMargins(dotSize / 2, 0, dotSize / 2, 0);
            dots.addView(dot, params);
        }
        // With zero or one page the dot row is hidden and takes no space.
        dots.setVisibility(pages.size() > 1 ? VISIBLE : GONE);
        // A new adapter on each call makes the pager drop its old pages and lay out the new list
        // from the start.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                // A page may still be attached to another parent, for example after earlier use.
                // addView throws for a child that already has a parent, so it is detached first.
                if (page.getParent() instanceof ViewGroup) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // setAdapter shows the first page, but that does not fire onPageSelected. With no pages,
        // markDot finds no dots and does nothing.
        markDot(0);
    }

    /**
     * Gives every dot a new oval drawable: blue for the selected index and grey for the rest. An
     * index out of range leaves all dots grey.
     */
    private void markDot(int selected) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == selected ? Color.parseColor("#3b8cf6") : Color.parseColor("#cccccc"));
            dots.getChildAt(i).setBackground(circle);
        }
    }

    /** A ViewPager as tall as its tallest page. */
    private static class WrapContentViewPager extends ViewPager {
        WrapContentViewPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The pager adds its pages while it measures; without this first pass the first
            // measure finds no page and fixes the height at 0.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = 0;
            // Each page is measured at the pager's width with an unspecified height, so it reports
            // its natural height. The tallest wins: pages of 200 px and 320 px give 320 px.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // A height that the parent fixes exactly is kept; only AT_MOST or UNSPECIFIED are
            // replaced by the tallest page.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
