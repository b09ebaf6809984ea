package com.elnoren.mobile.webapp.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog shown while a page's request runs; told the outcome, it closes.
 */
public class LoadingDialogManager {

    /**
     * show and dismiss touch a dialog window, so they run on the main thread.
     */
    private static LoadingDialogManager instance;

    private ProgressDialog dialog;

    public static synchronized LoadingDialogManager getInstance() {
        if (instance == null) {
            instance = new LoadingDialogManager();
        }
        return instance;
    }

    public void show(Activity activity, String msg) {
        // Any dialog still open is closed first, so at most one is ever held.
        dismiss();
        // A finishing activity gets no dialog, because showing a window for it can fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when it was not showing, so the activity is not kept through the dialog.
        dialog = null;
    }

    public void dismissLoading() {
        dismiss();
    }

    /** The user gave up the request: the dialog is cancelled. */
    public void cancelLoading() {
        if (dialog != null && dialog.isShowing()) {
            // cancel() also fires the dialog's cancel listener, which dismiss() does not.
            dialog.cancel();
        }
        dialog = null;
    }

    /** The request ended with the status (1: done); the dialog closes. */
    public void notifyResult(int status) {
        // status is not used: every outcome just closes the dialog.
        dismiss();
    }
}
