// Stand-in for MultipleStatusView (com.classic.common.MultipleStatusView): a frame whose own
// children are the content; it switches between that content and a loading, an empty and an error
// view built in code. A click on the error view calls the retry listener. e() is the shortened name
// the project uses for showing the error view after a failed request.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MultipleStatusView extends FrameLayout {
    private final View loadingView;
    private final TextView emptyView;
    private final TextView errorView;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        emptyView = new TextView(context);
        emptyView.setText("暂无数据");
        errorView = new TextView(context);
        errorView.setText("加载失败，点击重试");
        for (View view : new View[]{loadingView, emptyView, errorView}) {
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showContent() {
        show(null);
    }

    public void showError() {
        show(errorView);
    }

    /** Shows the empty view. */
    public void showEmpty() {
        show(emptyView);
    }

    /** Shows the error view (the request failed). */
    public void e() {
        show(errorView);
    }

    private void show(View status) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStatus = child == loadingView || child == emptyView || child == errorView;
            child.setVisibility(isStatus ? (child == status ? VISIBLE : GONE) : (status == null ? VISIBLE : GONE));
        }
    }
}
