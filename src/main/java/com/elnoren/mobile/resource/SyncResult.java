package com.elnoren.mobile.resource;

import com.fanzhou.util.ActivityUtils;

/**
 * Tells the removal's listener the server's answer (1 is success), unless its screen closed.
 */
class SyncResult implements Runnable {
    final SyncResourcesTask task;
    final int result;

    SyncResult(SyncResourcesTask task, int result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        RemoveRequest request = task.notifyTask.request;
        // Nothing is reported once the requesting activity is finishing, or when no callback was
        // given. Any result other than 1 counts as failure.
        if (!ActivityUtils.isFinishing(request.activity) && request.callback != null) {
            request.callback.onRemoteResult(request.resource, request.tag, result == 1, result == 1 ? "操作成功" : "操作失败");
        }
    }
}
