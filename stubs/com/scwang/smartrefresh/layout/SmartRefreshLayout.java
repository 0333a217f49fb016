// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.SmartRefreshLayout): holds one
// content child; pulling it down at its top shows the header and calls the refresh listener,
// pulling it up at its end shows the footer and calls the load-more listener; the finish calls
// put it back. Only the members the project calls, two under the shortened names it uses (f(), d()).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    public interface HeaderCreator {
        RefreshHeader create(Context context, RefreshLayout layout);
    }

    public interface FooterCreator {
        RefreshFooter create(Context context, RefreshLayout layout);
    }

    private static HeaderCreator headerCreator;
    private static FooterCreator footerCreator;

    public static void setDefaultRefreshHeaderCreator(HeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(FooterCreator creator) {
        footerCreator = creator;
    }

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final View headerView;
    private final View footerView;
    private final int barHeight;
    private final int touchSlop;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData = false;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    private int dragDirection = 0; // 1 pulling down, -1 pulling up
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Object header = headerCreator != null ? headerCreator.create(context, this) : null;
        Object footer = footerCreator != null ? footerCreator.create(context, this) : null;
        // With no creator, the library installs its own classic header and footer, while this stub
        // shows a plain text bar that gets text only while dragging. A created header or footer
        // that is not itself a View is also swapped for that bar, where the library shows the view
        // it provides.
        headerView = header instanceof View ? (View) header : bar(context);
        footerView = footer instanceof View ? (View) footer : bar(context);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    private static TextView bar(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Sets one listener for both pulls. */
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    /**
     * The success flag is ignored here. The library shows a failed state when it is false and
     * eases the header away with an animation, while this stub hides the bar and snaps the content
     * back at once.
     */
    public void finishRefresh(boolean success) {
        if (state == REFRESHING) settle();
    }

    public void finishLoadMore() {
        finishLoadMore(true);
    }

    /**
     * As in finishRefresh, the success flag is ignored and the footer is dropped without
     * animation, unlike the library.
     */
    public void finishLoadMore(boolean success) {
        if (state == LOADING) settle();
    }

    /** Finishes the refresh; there is no more data to load. */
    public void finishRefreshWithNoMoreData() {
        finishRefresh();
        noMoreData = true;
    }

    /** Finishes the refresh; more data can be loaded (called as f()). */
    public void f() {
        finishRefresh();
        noMoreData = false;
    }

    /** Finishes the load; there is no more data to load. */
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
    }

    /** Finishes the load; more data can be loaded (called as d()). */
    public void d() {
        finishLoadMore();
        noMoreData = false;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) return child;
        }
        return null;
    }

    private boolean canPull(int direction) {
        View content = content();
        if (state != IDLE || content == null) return false;
        if (direction > 0) {
            return enableRefresh && refreshListener != null && !content.canScrollVertically(-1);
        }
        // Once noMoreData is set, the pull-up is refused outright, so no footer appears, while the
        // library still lets the footer show its no-more-data state.
        return enableLoadMore && loadMoreListener != null && !noMoreData && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragDirection == 0) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && canPull(1)) dragDirection = 1;
            else if (dy < -touchSlop && canPull(-1)) dragDirection = -1;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (dragDirection == 0) {
                    if (dy > touchSlop && canPull(1)) dragDirection = 1;
                    else if (dy < -touchSlop && canPull(-1)) dragDirection = -1;
                }
                if (dragDirection != 0) drag(dy / 2);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float offset = (ev.getY() - downY) / 2;
                if (dragDirection > 0 && offset >= barHeight) {
                    state = REFRESHING;
                    show(headerView, "正在刷新...", barHeight);
                    refreshListener.onRefresh(this);
                } else if (dragDirection < 0 && -offset >= barHeight) {
                    state = LOADING;
                    show(footerView, "正在加载...", -barHeight);
                    loadMoreListener.onLoadMore(this);
                } else if (dragDirection != 0) {
                    settle();
                }
                dragDirection = 0;
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void drag(float offset) {
        if (dragDirection > 0) {
            show(headerView, offset >= barHeight ? "释放立即刷新" : "下拉可以刷新", Math.max(0f, offset));
        } else {
            show(footerView, -offset >= barHeight ? "释放立即加载" : "上拉加载更多", Math.min(0f, offset));
        }
    }

    private void show(View bar, String text, float contentOffset) {
        bar.setVisibility(VISIBLE);
        if (bar instanceof TextView) ((TextView) bar).setText(text);
        View content = content();
        if (content != null) content.setTranslationY(contentOffset);
    }

    private void settle() {
        state = IDLE;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
        View content = content();
        if (content != null) content.setTranslationY(0f);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** Layout params of the children; margins are kept. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
