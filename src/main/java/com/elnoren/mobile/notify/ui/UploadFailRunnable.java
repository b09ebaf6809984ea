package com.elnoren.mobile.notify.ui;

import android.view.ViewGroup;

/**
 * A second after an upload fails: its status line is taken out of the upload panel.
 */
class UploadFailRunnable implements Runnable {

    final UploadCallback callback;

    UploadFailRunnable(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The parent is checked first because the line may no longer sit in a panel.
        if (callback.uploader.getParent() instanceof ViewGroup) {
            ((ViewGroup) callback.uploader.getParent()).removeView(callback.uploader);
        }
    }
}
