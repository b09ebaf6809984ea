/*
 * Connects the folder picker to collecting, holding what is to be collected until a folder is
 * chosen.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import java.util.List;

/**
 * Collects the resources into the folder the user picked.
 */
class FolderPickListener implements FolderPickerDialog.OnFolderPickListener {
    final FavoriteHelper helper;
    final Context context;
    final List<Resource> resources;
    final int mode;
    final FavoriteHelper.Callback callback;

    FolderPickListener(FavoriteHelper helper, Context context, List<Resource> resources, int mode, FavoriteHelper.Callback callback) {
        this.helper = helper;
        this.context = context;
        this.resources = resources;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onFolderPicked(FolderInfo folder) {
        // Passes the picked folder's cfid with the resources, mode and callback it was built with
        // to collectToFolder.
        helper.collectToFolder(context, folder.getCfid(), resources, mode, callback);
    }
}
