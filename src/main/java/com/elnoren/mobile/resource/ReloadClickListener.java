package com.elnoren.mobile.resource;

import android.view.View;

/**
 * The folder screen's reload view: loads the resource list again.
 */
class ReloadClickListener implements View.OnClickListener {

    final ResourceListLoadCallback callback;

    ReloadClickListener(ResourceListLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is null once the owner fragment has detached, so a click then has no
        // activity to load for.
        ResourceOperationManager.getInstance().loadResources(callback.owner.getActivity());
    }
}
