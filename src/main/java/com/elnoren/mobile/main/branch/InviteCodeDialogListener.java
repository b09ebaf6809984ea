/*
 * Opens the user's profile when the invite QR dialog's action fires; openProfile sends logged-out
 * users to login.
 */
package com.elnoren.mobile.main.branch;

import com.elnoren.mobile.login.ui.InviteQrDialog;

class InviteCodeDialogListener implements InviteQrDialog.QrDialogListener {

    final PersonCenterFragment owner;

    InviteCodeDialogListener(PersonCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.openProfile();
    }
}
