package com.elnoren.mobile.login.ui;

import android.view.View;

/**
 * The user-info line of the invite QR dialog: tells the dialog's listener.
 */
class QrUserInfoClickListener implements View.OnClickListener {

    final InviteQrDialog dialog;

    QrUserInfoClickListener(InviteQrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; the dialog closes whether or not one is set.
        if (dialog.listener != null) {
            dialog.listener.onAction();
        }
        dialog.dismiss();
    }
}
