/*
 * Load listener for ResourceFragment: it marks that a load began and, when a load ends, refreshes
 * whichever view is showing.
 */
package com.elnoren.mobile.resource;

class ResourceLoadCallback implements ResourceManager.LoadListener {

    final ResourceFragment host;

    ResourceLoadCallback(ResourceFragment host) {
        this.host = host;
    }

    @Override
    public void onLoadStart() {
        host.loadStarted = true;
    }

    @Override
    public void onLoadFinish() {
        if (host.isFinishing()) {
            return;
        }

        if (host.isSearchMode()) {
            host.refreshList();
            host.search(host.searchKey);
        } else {
            host.setLoadData(host.currentFolder);
            // A follow-up load starts only if a sync is needed, no load has been flagged as
            // started and the manager is not loading.
            if (host.needSync() && !host.loadStarted && !ResourceManager.getInstance(host.getContext()).isLoading()) {
                ResourceManager.getInstance(host.getContext()).load(host.getContext(), host.loadCallback);
            }
        }
    }
}
