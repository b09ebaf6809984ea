/*
 * Finishes the local stage of a delete request by evicting the request's resources from the
 * ResourceManager cache, firing the request's notifier and giving the callback the local result.
 * It then either reports completion at once or starts a DeleteResourcesTask on a new thread to
 * delete pendingResources on the server.
 */
package com.elnoren.mobile.resource;

import java.util.List;

class DeleteDoneTask implements Runnable {
    final DeleteRequest request;
    final List pendingResources;

    DeleteDoneTask(DeleteRequest request, List pendingResources) {
        this.request = request;
        this.pendingResources = pendingResources;
    }

    @Override
    public void run() {
        ResourceManager.evict(ResourceManager.cache, this.request.resources);
        this.request.notifier.notifyChanged();
        if(this.request.callback != null) {
            this.request.callback.onResult(true, null, this.request.userInfo.getId(), this.request.resources);
        }

        // With nothing left to send to the server, onComplete follows onResult straight away and
        // no thread is started.
        if(this.pendingResources.isEmpty()) {
            if(this.request.callback != null) {
                this.request.callback.onComplete(true, "操作成功", this.request.userInfo.getId(), this.request.resources);
            }
            return;
        }
        (new Thread(new DeleteResourcesTask(this))).start();
    }
}
