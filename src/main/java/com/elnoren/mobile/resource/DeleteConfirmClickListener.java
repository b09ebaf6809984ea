/*
 * Runs on the dialog's confirm button and asks the owner of the subject listener to delete the
 * resource this object holds.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

/**
 * The user confirmed: the subject is deleted.
 */
class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final SubjectActionListener listener;
    final Resource resource;

    DeleteConfirmClickListener(SubjectActionListener listener, Resource resource) {
        this.listener = listener;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The resource is the one fixed when the dialog was built.
        listener.owner.deleteResource(resource);
    }
}
