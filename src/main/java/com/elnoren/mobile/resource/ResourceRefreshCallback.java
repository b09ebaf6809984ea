/*
 * Shows the spinner when a refresh of a ResourceFolderFragment starts. When the refresh ends, it
 * hides the spinner and hands the list to the fragment. Each step is skipped while the fragment is
 * finishing or its loadingView is null.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import java.util.List;

class ResourceRefreshCallback implements ResourceOperationManager.RefreshListener {
    final ResourceFolderFragment owner;

    ResourceRefreshCallback(ResourceFolderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onStart() {
        if (!owner.isFinishing() && owner.loadingView != null) {
            // Unlike the load callback, the spinner is shown even when a list is already on
            // screen.
            owner.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaded(List<Resource> list, boolean background) {
        if (!owner.isFinishing() && owner.loadingView != null) {
            owner.loadingView.setVisibility(View.GONE);
            // The background flag only decides whether the refresh-complete hook runs; the list is
            // handed over either way.
            owner.showResources(list);
            if (background) {
                owner.onRefreshComplete();
            }
        }
    }

}
