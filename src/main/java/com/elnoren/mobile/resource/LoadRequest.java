package com.elnoren.mobile.resource;

/**
 * A sync started with ResourceManager.load: its manager and who is told the outcome.
 */
class LoadRequest {
    final ResourceManager manager;
    final ResourceManager.SyncCallback callback;

    /**
     * Holds both for the sync and does nothing by itself.
     */
    LoadRequest(ResourceManager manager, ResourceManager.SyncCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }
}
