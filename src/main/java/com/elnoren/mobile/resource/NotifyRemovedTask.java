/*
 * Reports a local removal and then, when resources remain, starts the server sync. The callback is
 * told of the local result, and of the remote result at once when nothing is pending, but only
 * while the request's activity is not finishing. The manager is told of the removal in every case,
 * and pendingResources are then sent by SyncResourcesTask on a new thread.
 */
package com.elnoren.mobile.resource;

import java.util.List;

import com.fanzhou.util.ActivityUtils;

class NotifyRemovedTask implements Runnable {
    final RemoveRequest request;
    final List pendingResources;

    NotifyRemovedTask(RemoveRequest request, List pendingResources) {
        this.request = request;
        this.pendingResources = pendingResources;
    }

    @Override
    public void run() {
        // A finishing activity skips both callback calls, but notifyRemoved below and the sync
        // thread still run.
        if(!ActivityUtils.isFinishing(this.request.activity) && this.request.callback != null) {
            this.request.callback.onLocalResult(this.request.resource, this.request.tag, true, null);
            // With nothing pending, this call is the only remote result, since no
            // SyncResourcesTask is started to produce one.
            if(this.pendingResources.isEmpty()) {
                this.request.callback.onRemoteResult(this.request.resource, this.request.tag, true, "操作成功");
            }
        }

        this.request.manager.notifyRemoved(this.request.resource);
        if(this.pendingResources.isEmpty()) {
            return;
        }

        (new Thread(new SyncResourcesTask(this))).start();
    }
}
