/*
 * Handles a delete started from a ResourceFolderFragment. onStart disables the operate button and
 * shows the spinner, and onFinish acts only if the fragment is not finishing. Status 1 counts as
 * success: the entry is dropped from ResourceCache by user id, cataid and key, and a delete event
 * is broadcast, which leaves the button and spinner for ResourceChangeCallback.onResourceDeleted
 * to restore. Any other status restores them here and shows the returned message in a toast.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.resource.dao.ResourceCache;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.loader.Result;

class ResourceDeleteCallback implements ResourceOperationManager.OperationCallback {
    final ResourceFolderFragment owner;

    ResourceDeleteCallback(ResourceFolderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onStart(Resource resource) {
        owner.operateButton.setEnabled(false);
        owner.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(Resource resource, Result result) {
        if (!owner.isFinishing()) {
            if (result.getStatus() == 1) {
                ResourceCache.getInstance(owner.getActivity()).remove(owner.user.getId(), resource.getCataid(), resource.getKey());
                ResourceOperationManager.getInstance().notifyResourceDeleted(resource);
            } else {
                owner.operateButton.setEnabled(true);
                owner.loadingView.setVisibility(View.GONE);
                ToastUtil.showToast(owner.getActivity(), result.getMessage());
            }
        }
    }

}
