package com.elnoren.mobile.resource;

import android.content.DialogInterface;

/**
 * Cancel of a confirm dialog: only closes it.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    /**
     * Both constructors ignore their argument, so every caller gets the same close-only behavior.
     */
    CancelClickListener(FavoriteHelper helper) {
    }

    CancelClickListener(ResourceCollectManager manager) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
