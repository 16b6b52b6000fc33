/* Stand-in for the pull-to-refresh library's XRefreshView: a FrameLayout around one content view
 * (list, grid or scroll view). Pulling down at the top of the content past the header height and
 * letting go refreshes; pulling up at its bottom loads more. The listener hears the moves, the
 * release, onRefresh and onLoadMore; the caller ends them with stopRefresh/stopLoadMore. */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class XRefreshView extends FrameLayout {

    /**
     * onHeaderMove gets the pull as a share of the header height and in pixels; onRelease gets
     * the pull in pixels when the finger lifts (positive down, negative up).
     */
    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;
    /** The content follows the finger at this fraction of its travel. */
    private static final float DAMPING = 0.5f;

    private final int touchSlop;
    private final int headerHeight;

    private View contentView;
    private TextView headerView;
    private View footerView;
    private View emptyView;
    private XRefreshViewListener listener;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean autoLoadMore = true;
    private boolean moveForHorizontal = false;
    private boolean pinnedContent = false;

    private boolean refreshing;
    private boolean loadingMore;

    private int dragMode = DRAG_NONE;
    private boolean horizontalDrag;
    private float downX;
    private float downY;
    private int offset;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    /**
     * Takes the first own child as the content and adds the header and the default footer.
     */
    private void ensureParts() {
        if (headerView != null) {
            return;
        }
        contentView = getChildCount() > 0 ? getChildAt(0) : null;

        headerView = new TextView(getContext());
        headerView.setGravity(Gravity.CENTER);
        // Plain text header, unlike the library's default XRefreshViewHeader, which also shows an
        // arrow and a progress indicator.
        headerView.setText("下拉刷新");
        headerView.setVisibility(INVISIBLE);
        headerView.setTranslationY(-headerHeight);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));

        TextView footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setText("正在加载...");
        footer.setMinHeight(headerHeight);
        setFooter(footer);
    }

    private void setFooter(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    /**
     * When on, reaching the bottom and letting go loads more even without pulling past the footer.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * When on, a refresh starts once the view is attached and laid out.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    /**
     * When on, a mostly sideways drag is left to the content (for horizontal scrollers inside).
     */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    /**
     * When on, the content stays in place while the header slides over it.
     */
    public void setPinnedContent(boolean pinnedContent) {
        this.pinnedContent = pinnedContent;
    }

    /**
     * Replaces the default footer; it is shown while more is loading and hidden after.
     */
    public void setCustomFooterView(View footer) {
        ensureParts();
        setFooter(footer);
    }

    /**
     * Inflates the layout as the empty view; it starts hidden.
     */
    public void setEmptyView(int layoutId) {
        ensureParts();
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        // Nothing in this stub ever makes it visible; the library shows it in place of the content
        // once enableEmptyView(true) is called.
        emptyView.setVisibility(GONE);
        addView(emptyView);
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Shows the header and calls onRefresh, unless pull refresh is off or a refresh or a load is
     * already running.
     */
    public void startRefresh() {
        ensureParts();
        if (!pullRefreshEnable || refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        headerView.setText("正在刷新...");
        placeHeader(headerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        ensureParts();
        refreshing = false;
        headerView.setText("下拉刷新");
        placeHeader(0);
    }

    public void stopLoadMore() {
        ensureParts();
        loadingMore = false;
        footerView.setVisibility(GONE);
        placeContent(0);
    }

    private void startLoadMore() {
        if (!pullLoadEnable || refreshing || loadingMore) {
            placeContent(0);
            return;
        }
        loadingMore = true;
        placeContent(0);
        footerView.setVisibility(VISIBLE);
        if (listener != null) {
            // Always false here, since the stub has no silent load-more; the library passes true
            // when it loads more silently.
            listener.onLoadMore(false);
        }
    }

    private void placeHeader(int headerOffset) {
        offset = headerOffset;
        headerView.setVisibility(headerOffset > 0 ? VISIBLE : INVISIBLE);
        headerView.setTranslationY(Math.min(headerOffset, headerHeight) - headerHeight);
        placeContent(pinnedContent ? 0 : headerOffset);
    }

    private void placeContent(int contentOffset) {
        if (contentView != null) {
            contentView.setTranslationY(contentOffset);
        }
    }

    private boolean canContentScroll(int direction) {
        return contentView != null && contentView.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ensureParts();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragMode = DRAG_NONE;
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (dragMode == DRAG_NONE && !horizontalDrag) {
                    if (moveForHorizontal && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        horizontalDrag = true;
                    } else if (Math.abs(dy) > touchSlop && !refreshing && !loadingMore) {
                        if (dy > 0 && pullRefreshEnable && !canContentScroll(-1)) {
                            dragMode = DRAG_DOWN;
                        } else if (dy < 0 && pullLoadEnable && !canContentScroll(1)) {
                            dragMode = DRAG_UP;
                        }
                        if (dragMode != DRAG_NONE) {
                            downY = ev.getRawY();
                            cancelChildTouch(ev);
                        }
                    }
                }
                if (dragMode == DRAG_DOWN) {
                    int pulled = (int) Math.max(0, (ev.getRawY() - downY) * DAMPING);
                    headerView.setText(pulled >= headerHeight ? "松开刷新" : "下拉刷新");
                    placeHeader(pulled);
                    if (listener != null) {
                        listener.onHeaderMove(pulled / (double) headerHeight, pulled);
                    }
                    return true;
                }
                if (dragMode == DRAG_UP) {
                    offset = (int) Math.min(0, (ev.getRawY() - downY) * DAMPING);
                    placeContent(offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode == DRAG_DOWN) {
                    dragMode = DRAG_NONE;
                    int pulled = offset;
                    if (listener != null) {
                        listener.onRelease(pulled);
                    }
                    if (pulled >= headerHeight) {
                        startRefresh();
                    } else {
                        placeHeader(0);
                    }
                    return true;
                }
                if (dragMode == DRAG_UP) {
                    dragMode = DRAG_NONE;
                    int pulled = offset;
                    offset = 0;
                    if (listener != null) {
                        listener.onRelease(pulled);
                    }
                    // With autoLoadMore on, any upward drag at the bottom loads more on release;
                    // the library instead starts loading once the content scrolls to its end,
                    // without a drag.
                    if (autoLoadMore || -pulled >= headerHeight) {
                        startLoadMore();
                    } else {
                        placeContent(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void cancelChildTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }
}
