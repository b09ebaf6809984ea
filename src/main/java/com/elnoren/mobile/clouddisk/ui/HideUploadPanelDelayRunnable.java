package com.elnoren.mobile.clouddisk.ui;

import android.view.View;

/**
 * Same effect as the immediate variant: hides the panel unless the activity is finishing.
 */
class HideUploadPanelDelayRunnable implements Runnable {
    final CloudDisk1UploadListener owner;

    HideUploadPanelDelayRunnable(CloudDisk1UploadListener owner){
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
