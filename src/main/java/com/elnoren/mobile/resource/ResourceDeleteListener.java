/*
 * Delete callback for SubjectSearchFragment. It shows the spinner when the delete starts and hides
 * it on finish whatever the outcome. On status 1 it removes the entry from ResourceCache for the
 * current user, cataid and key before broadcasting the delete; any other status only shows the
 * returned message in a toast. Nothing is touched once the fragment is finishing.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.resource.dao.ResourceCache;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.loader.Result;

class ResourceDeleteListener implements ResourceOperationManager.OperationCallback {
    final SubjectSearchFragment owner;

    ResourceDeleteListener(SubjectSearchFragment subjectSearchFragment) {
        this.owner = subjectSearchFragment;
    }

    @Override
    public void onStart(Resource resource) {
        owner.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(Resource resource, Result result) {
        if (!owner.isFinishing()) {
            owner.loadingView.setVisibility(View.GONE);
            if (result.getStatus() == 1) {
                ResourceCache.getInstance(owner.getActivity()).remove(owner.user.getId(), resource.getCataid(), resource.getKey());
                // Success is broadcast as a delete event; the list itself is pruned by the delete
                // listener.
                ResourceOperationManager.getInstance().notifyResourceDeleted(resource);
            } else {
                ToastUtil.showToast(owner.getActivity(), result.getMessage());
            }
        }
    }

}
