/*
 * Passes a copy operation's server result to the original caller's callback, with that caller's
 * context and the copied resources; a result of 1 is success and anything else is failure.
 */
package com.elnoren.mobile.resource;

/**
 * Tells the copy's callback the server's answer (1 is success).
 */
class UpdateResult implements Runnable {
    final UpdateResourceTask task;
    final int result;

    UpdateResult(UpdateResourceTask task, int result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        CopyResult copy = task.copyResult;
        // Skipped when the copy was started without a callback.
        if (copy.copyTask.callback != null) {
            copy.copyTask.callback.onResult(copy.copyTask.callerContext, copy.resources, result == 1,
                    result == 1 ? "操作成功" : "操作失败");
        }
    }
}
