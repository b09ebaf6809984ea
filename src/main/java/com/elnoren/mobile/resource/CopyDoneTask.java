package com.elnoren.mobile.resource;

import java.util.List;

/**
 * The resource is in the user's list already: both steps count as done.
 */
class CopyDoneTask implements Runnable {
    final FolderCopyTask task;
    final List<Resource> resources;

    CopyDoneTask(FolderCopyTask task, List<Resource> resources) {
        this.task = task;
        this.resources = resources;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onCancel(task.callerContext, resources, true, null);
            task.callback.onResult(task.callerContext, resources, true, "操作成功");
        }
    }
}
