/*
 * Ties the recipient list's scroll state to the activity's scroll handler and loader. A fling
 * posts the activity's scrollRunnable. Coming to rest removes it and then calls
 * recipientLoader.load(false, ""). Both the post and the load are skipped while the recipient list
 * is null or empty, but the removal on rest still runs.
 */
package com.elnoren.email.activity;

import android.widget.AbsListView;

import com.elnoren.email.utils.CollectionUtils;

/**
 * 收件人列表滚动监听
 */

class RecipientListScrollListener implements AbsListView.OnScrollListener {

    final RecipientSelectActivity activity;

    RecipientListScrollListener(RecipientSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                activity.scrollHandler.removeCallbacks(activity.scrollRunnable);
                if (!CollectionUtils.isEmpty(activity.recipientList)) {
                    activity.recipientLoader.load(false, "");
                }
                break;
            }
            // The touch-scroll state matches no case, so a finger-driven scroll neither posts nor
            // removes the runnable.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
                if (!CollectionUtils.isEmpty(activity.recipientList)) {
                    activity.scrollHandler.post(activity.scrollRunnable);
                }
                break;
            }
        }
    }

    /**
     * Per-frame positions are not used; only state changes drive this listener.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
