package com.fanzhou.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A view that wraps a scrolling view and asks its listener to refresh when the user pulls it; in
 * a layout its single child is the refreshable view.
 */
public class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean enabled = true;
    private boolean refreshing;
    private OnRefreshListener<T> listener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children stack top to bottom.
        setOrientation(VERTICAL);
    }

    protected void setRefreshableView(T view) {
        refreshableView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A view set in code wins. Otherwise exactly one layout child becomes the refreshable
        // view; with none or several it stays null.
        if (refreshableView == null && getChildCount() == 1) {
            // Unchecked: the child must be a T, or users of getRefreshableView fail with
            // ClassCastException.
            refreshableView = (T) getChildAt(0);
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPullToRefreshEnabled() {
        // Needs both the flag and a mode other than DISABLED.
        return enabled && mode != Mode.DISABLED;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** What a pull does: shows the refreshing state and asks the listener for new content. */
    public void setRefreshing() {
        // While disabled or still refreshing this is ignored, so the listener hears one call per
        // refresh.
        if (!isPullToRefreshEnabled() || refreshing) {
            return;
        }
        refreshing = true;
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void onRefreshComplete() {
        // Must be called when the listener's work ends, or every later pull is ignored.
        refreshing = false;
    }
}
