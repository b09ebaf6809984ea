package com.elnoren.mobile.webapp.ui;

import android.app.Dialog;

/**
 * Holds the one "please wait" dialog shown while a request runs, so whoever gets the answer can
 * close it.
 */
public class LoadingDialogManager {

    private static final LoadingDialogManager instance = new LoadingDialogManager();

    private Dialog dialog;

    public static LoadingDialogManager getInstance() {
        return instance;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
