package com.elnoren.mobile.notify.ui;

import android.content.DialogInterface;

/**
 * The confirm button of the dialog that tells why the server refused the notice: closes it.
 */
class PublishFailListener implements DialogInterface.OnClickListener {

    final PublishNoticeCallback callback;

    PublishFailListener(PublishNoticeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This only closes the dialog. The notice is not sent again.
        dialog.dismiss();
    }
}
