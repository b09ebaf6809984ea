/*
 * Runs an entry update as an OperationTask and passes the multipart body on; OperationTask does
 * all the request and callback handling.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Updates an entry.
 */
class UpdateTask extends OperationTask {

    UpdateTask(ResourceOperationManager manager, Context context, String url, MultipartEntity entity, ResourceOperationManager.OperationCallback callback, Resource resource) {
        super(manager, context, url, entity, callback, resource);
    }
}
