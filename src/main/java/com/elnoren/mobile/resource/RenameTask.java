/*
 * An OperationTask built with the renamed resource, so the callback's onFinish receives that
 * resource along with the server's Result.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Renames an entry.
 */
class RenameTask extends OperationTask {

    RenameTask(ResourceOperationManager manager, Context context, String url, MultipartEntity entity, ResourceOperationManager.OperationCallback callback, Resource resource) {
        super(manager, context, url, entity, callback, resource);
    }
}
