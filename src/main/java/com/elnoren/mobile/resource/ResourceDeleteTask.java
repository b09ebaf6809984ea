/*
 * A confirm-button listener for removing a collected resource. It first tells the ConfirmCallback,
 * if there is one, and then asks the ResourceManager of this context to remove the resource. The
 * outcome goes to a ResourceRemovedCallback that holds this listener, and so can reach its
 * manager, context, resource and callback.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The user confirmed removing a collected resource: it is removed through ResourceManager.
 */
class ResourceDeleteTask implements DialogInterface.OnClickListener {
    final ResourceCollectManager manager;
    final Context context;
    final Resource resource;
    final ResourceCollectManager.ConfirmCallback callback;

    ResourceDeleteTask(ResourceCollectManager manager, Context context, Resource resource, ResourceCollectManager.ConfirmCallback callback) {
        this.manager = manager;
        this.context = context;
        this.resource = resource;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // onConfirm runs before the removal starts, so it cannot see the outcome; the which
        // argument is ignored.
        if (callback != null) {
            callback.onConfirm();
        }
        ResourceManager.getInstance(context).removeResource(resource, new ResourceRemovedCallback(this));
    }
}
