package com.elnoren.mobile.resource;

import com.elnoren.mobile.resource.dao.ResourceDao;

import java.util.List;

/**
 * The copy is stored on the device: tells the callback, then adds it on the server.
 */
class CopyResult implements Runnable {
    final FolderCopyTask copyTask;
    final List<Resource> resources;
    final ResourceDao dao;

    CopyResult(FolderCopyTask copyTask, List<Resource> resources, ResourceDao dao) {
        this.copyTask = copyTask;
        this.resources = resources;
        this.dao = dao;
    }

    @Override
    public void run() {
        copyTask.manager.notifyChanged();
        if (copyTask.callback != null) {
            copyTask.callback.onCancel(copyTask.callerContext, resources, true, null);
        }
        new Thread(new UpdateResourceTask(this)).start();
    }
}
