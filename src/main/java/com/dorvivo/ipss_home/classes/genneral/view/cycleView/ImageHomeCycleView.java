/*
 * Stacks a ViewPager and a row of dots in a frame and fills both from setImageResources, one
 * ImageView and one dot per URL. The adapter and the cycle runnable share the pages list, which
 * changes only inside setImageResources, where a new adapter is also installed. Every page change,
 * by swipe or by the cycle, goes through onPageSelected to recolour the dots. The auto-cycle
 * runnable reschedules itself every 3 seconds. It is cancelled on detach and before a reset, and
 * restarted on attach when autoCycle is set.
 */
package com.dorvivo.ipss_home.classes.genneral.view.cycleView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.gzcf.YunZhuOwner.R;

import java.util.ArrayList;

/**
 * The banner carousel: one page per image URL (loaded with Glide), dots for the pages under it,
 * turning every 3 seconds when asked to; a tap on a page goes to the listener with its position.
 */
public class ImageHomeCycleView extends FrameLayout {

    private static final long CYCLE_DELAY = 3000;

    private final ViewPager viewPager;
    /**
     * Dot container; its children follow the pages list one to one.
     */
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<ImageView> pages = new ArrayList<>();
    /**
     * Set by setImageResources and read on attach, so the cycle resumes when the view returns to a
     * window.
     */
    private boolean autoCycle;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // With one page or none, the runnable stops instead of rescheduling itself.
            if (autoCycle && pages.size() > 1) {
                // Wraps from the last page to the first: with 4 pages, item 3 goes to (3 + 1) % 4
                // = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }

    public ImageHomeCycleView(Context context) {
        this(context, null);
    }

    public ImageHomeCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Gives the ViewPager a unique id, which view state saving needs.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        dots.setGravity(Gravity.CENTER);
        int bottom = (int) (8 * getResources().getDisplayMetrics().density);
        LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = bottom;
        addView(dots, dotParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    /**
     * Replaces the pages with one per URL; listener may be null.
     */
    public void setImageResources(ArrayList<String> urls, final ImageCycleViewListener listener,
                                  boolean autoCycle, ImageView.ScaleType scaleType) {
        // Cancels any pending cycle first, so a reset never leaves two runnables posting.
        handler.removeCallbacks(cycle);
        pages.clear();
        dots.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int dotSize = (int) (6 * density);
        for (int i = 0; i < urls.size(); i++) {
            // Captured per page so each click reports its own position.
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(scaleType);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, v);
                    }
                }
            });
            // Glide loads the image asynchronously and shows the placeholder until it arrives.
            Glide.with(getContext()).load(urls.get(i)).placeholder(R.drawable.main_placeholder_banner).into(image);
            pages.add(image);

            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.setMargins(dotSize / 2, 0, dotSize / 2, 0);
            dots.addView(dot, params);
        }
        // The dots are hidden when there is only one page or none.
        dots.setVisibility(urls.size() > 1 ? VISIBLE : GONE);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so a view matches only itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                // instantiateItem adds the stored ImageView itself and destroyItem removes it, so
                // a page sits in the pager only while it is in range.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Highlights the first dot before any page-change callback arrives.
        markDot(0);
        this.autoCycle = autoCycle;
        if (autoCycle) {
            handler.postDelayed(cycle, CYCLE_DELAY);
        }
    }

    private void markDot(int selected) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Makes a new oval for each dot on every call: opaque white for the selected dot,
            // half-transparent white for the rest.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == selected ? Color.WHITE : Color.parseColor("#80ffffff"));
            dots.getChildAt(i).setBackground(circle);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the cycle so the handler does not keep turning pages while the view is off screen.
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycle) {
            // Removes first, so repeated attach calls leave only one pending cycle.
            handler.removeCallbacks(cycle);
            handler.postDelayed(cycle, CYCLE_DELAY);
        }
    }
}
