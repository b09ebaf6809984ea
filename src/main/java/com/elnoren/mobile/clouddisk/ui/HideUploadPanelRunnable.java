package com.elnoren.mobile.clouddisk.ui;

import android.view.View;

/**
 * Hides the upload panel when run, unless the activity is already finishing.
 */
class HideUploadPanelRunnable implements Runnable {
    final CloudDisk1UploadListener owner;

    HideUploadPanelRunnable(CloudDisk1UploadListener owner){
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.isFinishing()) {
            return;
        }
        owner.activity.uploadPanel.setVisibility(View.GONE);
    }
}
