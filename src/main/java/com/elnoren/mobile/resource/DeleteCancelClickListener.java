/*
 * Dismisses the delete-subject dialog when the user cancels, and nothing is deleted.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

/**
 * Cancel of the delete-subject dialog: closes it.
 */
class DeleteCancelClickListener implements DialogInterface.OnClickListener {
    final SubjectActionListener listener;
    final ConfirmDialog dialog;

    DeleteCancelClickListener(SubjectActionListener listener, ConfirmDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // Only closes the dialog; the subject stays.
        dialog.dismiss();
    }
}
