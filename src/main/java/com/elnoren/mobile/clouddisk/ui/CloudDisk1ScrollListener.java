package com.elnoren.mobile.clouddisk.ui;

import android.widget.AbsListView;

class CloudDisk1ScrollListener implements AbsListView.OnScrollListener {

    final CloudDisk1Activity activity;

    CloudDisk1ScrollListener(CloudDisk1Activity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Runs on every scroll callback; loadMore is requested once the last row shows.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

        // loading more only makes sense once the list no longer fits on screen
        if (totalItemCount > visibleItemCount) {
            activity.fileListView.setLoadEnable(true);
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                activity.fileListView.loadMore();
            }
        } else {
            activity.fileListView.setLoadEnable(false);
        }
    }
}
