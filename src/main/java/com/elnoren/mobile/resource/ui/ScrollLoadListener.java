/*
 * Drives paging from list scrolling for a ResourceSelectorFragment. Whenever the load-more view is
 * idle, a list with more items than are visible enables loading and starts a load, while a list
 * that fits entirely disables it. The check runs on every scroll callback, whatever the scroll
 * position.
 */
package com.elnoren.mobile.resource.ui;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {

    final ResourceSelectorFragment fragment;

    ScrollLoadListener(final ResourceSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (fragment.loadMoreView.getStatus() == LoadMoreView.STATUS_IDLE) {
            if (totalItemCount > visibleItemCount) {
                fragment.loadMoreView.setLoadEnable(true);
                fragment.loadMoreView.loadMore();
            } else {
                fragment.loadMoreView.setLoadEnable(false);
            }

        }
    }
}
