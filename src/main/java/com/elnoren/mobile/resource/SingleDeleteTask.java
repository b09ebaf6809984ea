package com.elnoren.mobile.resource;

import android.content.Context;

/**
 * Deletes one subject (a GET of its delete url).
 */
class SingleDeleteTask extends OperationTask {

    SingleDeleteTask(ResourceOperationManager manager, Context context, String url, ResourceOperationManager.OperationCallback callback, Resource resource) {
        // The null fourth argument is all this subclass adds to OperationTask.
        super(manager, context, url, null, callback, resource);
    }
}
