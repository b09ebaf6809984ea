package com.elnoren.mobile.resource;

import java.util.ArrayList;

/**
 * The folder tree is rebuilt: the manager may load again, and its listeners hear of it.
 */
class RebuildDoneTask implements Runnable {
    final FavoriteFolderManager manager;

    RebuildDoneTask(FavoriteFolderManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Cleared first, so a listener may start a new load from onChanged.
        manager.loading = false;
        // A copy is looped over, so listeners may unregister during onChanged.
        for (FavoriteFolderManager.Listener listener : new ArrayList<>(manager.listeners)) {
            listener.onChanged();
        }
    }
}
