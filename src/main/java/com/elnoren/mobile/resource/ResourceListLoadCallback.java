/*
 * Switches a ResourceFolderFragment between spinner, reload button and list as a load starts,
 * succeeds or fails. Each callback does nothing while the fragment is finishing or its loadingView
 * is still null.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.fanzhou.util.ToastUtil;

import java.util.List;

class ResourceListLoadCallback implements ResourceOperationManager.LoadListener {
    final ResourceFolderFragment owner;

    ResourceListLoadCallback(ResourceFolderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onStart() {
        if (!owner.isFinishing() && owner.loadingView != null) {
            owner.reloadView.setVisibility(View.GONE);
            // The spinner appears only over an empty list, so content already shown stays visible
            // during a reload.
            if (owner.resources.isEmpty()) {
                owner.loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoaded(List<Resource> list, String message) {
        if (!owner.isFinishing() && owner.loadingView != null) {
            owner.loadingView.setVisibility(View.GONE);
            owner.showResources(list);
        }
    }

    @Override
    public void onError(String errorMsg) {
        if (!owner.isFinishing() && owner.loadingView != null) {
            owner.loadingView.setVisibility(View.GONE);
            // The reload button is offered only when nothing is on screen; the toast below is
            // shown on every error.
            if (owner.resources.isEmpty()) {
                owner.reloadView.setOnClickListener(new ReloadClickListener(this));
                owner.reloadView.setVisibility(View.VISIBLE);
            }
            ToastUtil.showToast(owner.getActivity(), errorMsg);
        }
    }

}
