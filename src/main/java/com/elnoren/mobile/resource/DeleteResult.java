package com.elnoren.mobile.resource;

/**
 * Tells the delete's listener the server's answer (1 is success), on the main thread.
 */
class DeleteResult implements Runnable {
    final DeleteResourcesTask task;
    final int result;

    DeleteResult(DeleteResourcesTask task, int result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        DeleteRequest request = task.doneTask.request;
        if (request.callback != null) {
            // Only status 1 counts as success; any other value is reported as a failure. A null
            // callback skips the report.
            request.callback.onComplete(result == 1, result == 1 ? "操作成功" : "操作失败",
                    request.userInfo.getId(), request.resources);
        }
    }
}
