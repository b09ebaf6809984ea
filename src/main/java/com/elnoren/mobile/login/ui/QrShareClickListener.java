package com.elnoren.mobile.login.ui;

import android.view.View;

/**
 * The share button of the invite QR dialog: forwards the user card.
 */
class QrShareClickListener implements View.OnClickListener {

    final InviteQrDialog dialog;

    QrShareClickListener(InviteQrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.forwardInvite();
        // The dialog is closed right after the forward is started.
        dialog.dismiss();
    }
}
