package com.elnoren.mobile.clouddisk.ui;

import android.view.View;

import com.elnoren.mobile.clouddisk.CloudDiskFile;

/**
 * Loads the file's detail: when the screen opens, and again on a tap on the failure text.
 */
class FileDetailLoadListener implements View.OnClickListener {

    final CloudFileDetailActivity activity;
    final CloudDiskFile file;

    FileDetailLoadListener(CloudFileDetailActivity activity, CloudDiskFile file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // The failure text is hidden at once; the load itself is posted, so it runs after onCreate
        // or the tap handler returns.
        activity.statusText.setVisibility(View.GONE);
        activity.handler.post(new LoadFileDetailRunnable(this));
    }
}
