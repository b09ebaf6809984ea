/*
 * Saves a resource into a user's favorite folder in ResourceDao on a worker thread and reports
 * back on ResourceManager.mainHandler. An existing row for the user, cataid and key posts
 * SaveDoneTask and writes nothing; otherwise it inserts a copy and posts SaveResultTask with the
 * insert result. Neither task is posted when callback is null.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.user.UserInfo;

class FolderSaveTask implements Runnable {
    final ResourceManager manager;
    final Context context;
    final UserInfo userInfo;
    final Resource resource;
    final ResourceManager.CollectCallback callback;
    final String successMessage;
    final long cfid;
    final String failureMessage;

    FolderSaveTask(ResourceManager manager, Context context, UserInfo userInfo, Resource resource, ResourceManager.CollectCallback callback, String successMessage, long cfid, String failureMessage) {
        this.manager = manager;
        this.context = context;
        this.userInfo = userInfo;
        this.resource = resource;
        this.callback = callback;
        this.successMessage = successMessage;
        this.cfid = cfid;
        this.failureMessage = failureMessage;
    }

    @Override
    public void run() {
        // A resource that is already saved gets no second row, and the callback learns of it
        // through SaveDoneTask rather than SaveResultTask.
        if(ResourceDao.getInstance(this.context).exists(this.userInfo.getId(), this.resource.getCataid(), this.resource.getKey())) {
            if(this.callback != null) {
                ResourceManager.mainHandler.post(new SaveDoneTask(this));
            }
            return;
        }
        // Store a copy under the user's folder, then restore the original fields
        long oldCfid = this.resource.getCfid();
        String oldOwner = this.resource.getOwner();
        String oldUnitId = this.resource.getUnitId();
        int oldOrder = this.resource.getOrder();
        this.resource.setCfid(this.cfid);
        this.resource.setOwner(this.userInfo.getId());
        this.resource.setUnitId(this.userInfo.getUnitId());
        // New rows get the next order value from the DAO; getInstance is called again each time
        // instead of keeping one reference.
        int newOrder = ResourceDao.getInstance(this.context).getNextOrder();
        this.resource.setOrder(newOrder);
        // The boolean from insert is all that SaveResultTask receives to pick between
        // successMessage and failureMessage.
        boolean saved = ResourceDao.getInstance(this.context).insert(this.resource);
        this.resource.setCfid(oldCfid);
        this.resource.setOwner(oldOwner);
        this.resource.setUnitId(oldUnitId);
        this.resource.setOrder(oldOrder);
        if(this.callback != null) {
            ResourceManager.mainHandler.post(new SaveResultTask(this, saved));
        }
    }
}
