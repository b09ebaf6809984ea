/*
 * Callback for the removal done by ResourceDeleteTask: when the result comes, it calls the task
 * callback's onRemoved whether or not the removal succeeded, and it ignores start and cancel.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import java.util.List;

class ResourceRemovedCallback implements ResourceManager.CopyCallback {
    final ResourceDeleteTask task;

    ResourceRemovedCallback(ResourceDeleteTask task) {
        this.task = task;
    }

    @Override
    public void onResult(Context context, List<Resource> resources,
                  boolean result, String errorMsg) {
        if (task.callback != null)
            task.callback.onRemoved();
    }

    @Override
    public void onCancel(Context context, List<Resource> resources, boolean result, String errorMsg) {

    }

    @Override
    public void onStart() {
    }
}
