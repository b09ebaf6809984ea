/*
 * A dialog listener: any button it is set on dismisses the dialog and asks the FavoriteHelper to
 * remove the resource from the collection, passing on the ownResource flag and the callback.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The user confirmed: the resource leaves the collection.
 */
class RemoveConfirmListener implements DialogInterface.OnClickListener {
    final FavoriteHelper helper;
    final Context context;
    final Resource resource;
    final boolean ownResource;
    final FavoriteHelper.Callback callback;

    RemoveConfirmListener(FavoriteHelper helper, Context context, Resource resource, boolean ownResource, FavoriteHelper.Callback callback) {
        this.helper = helper;
        this.context = context;
        this.resource = resource;
        this.ownResource = ownResource;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so every button carrying this listener triggers the
        // removal.
        dialog.dismiss();
        helper.removeCollection(context, resource, ownResource, callback);
    }
}
