/*
 * Handles FavoriteFolderManager load results: a successful load replaces the manager's resources,
 * then either restarts the load if a refresh arrived meanwhile or starts the async folder rebuild.
 * A failed load only clears the loading flag.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.user.UserInfo;

import java.util.List;

class FolderLoadCallback implements ResourceManager.LoadCallback {
    final FavoriteFolderManager manager;

    FolderLoadCallback(FavoriteFolderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoaded(Context context, List<Resource> list, UserInfo userInfo) {
        this.manager.resources.clear();
        this.manager.resources.addAll(list);
        // The caller's list is emptied after copying, so from here the manager's list is the only
        // one holding these resources.
        list.clear();
        // A pending refresh wins over this data: both flags are cleared first so that refresh
        // starts a new load instead of being queued again.
        if(this.manager.reloadPending) {
            this.manager.loading = false;
            this.manager.reloadPending = false;
            this.manager.refresh(context);
        } else {
            this.manager.loadAsync(context);
        }
    }

    @Override
    public void onLoadFailed() {
        this.manager.loading = false;
    }
}
