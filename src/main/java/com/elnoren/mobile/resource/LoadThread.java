package com.elnoren.mobile.resource;

import android.content.Context;

/**
 * Rebuilds the favourite folder tree off the main thread.
 */
class LoadThread implements Runnable {
    final FavoriteFolderManager manager;
    final Context context;

    LoadThread(FavoriteFolderManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.rebuildFolders(context);
    }
}
