package com.elnoren.mobile.notify.ui;

import android.view.View;

/**
 * A second after an upload ends: its status line is hidden.
 */
class UploadDoneRunnable implements Runnable {

    final UploadCallback callback;

    UploadDoneRunnable(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The view is hidden with GONE, not removed, so it stays in the upload panel.
        callback.uploader.setVisibility(View.GONE);
    }
}
