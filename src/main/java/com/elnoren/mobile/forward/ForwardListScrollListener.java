package com.elnoren.mobile.forward;

import android.widget.AbsListView;

/**
 * disables loading more when all items of the list fit on screen
 */
class ForwardListScrollListener implements AbsListView.OnScrollListener {
    /**
     * the destined working activity
     */
    final ForwardActivity activity;

    ForwardListScrollListener(ForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Once every item fits on screen there is nothing more to page in, so loading more is
        // turned off; it is never turned back on here.
        if (totalItemCount <= visibleItemCount)
            activity.listFooter.setLoadEnable(false);
    }
}
