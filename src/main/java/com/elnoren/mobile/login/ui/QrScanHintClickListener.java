package com.elnoren.mobile.login.ui;

import android.view.View;

/**
 * The scan hint of the invite QR dialog: opens the scan instructions.
 */
class QrScanHintClickListener implements View.OnClickListener {

    final InviteQrDialog dialog;

    QrScanHintClickListener(InviteQrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Leaves the dialog open, unlike the share and user-info actions.
        dialog.openScanInstructions();
    }
}
