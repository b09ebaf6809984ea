/*
 * Copies a resource into another user's folder in the local ResourceDao, then posts the outcome to
 * ResourceManager.mainHandler. If a row with the target uid, cataid and key already exists, it
 * posts CopyDoneTask without writing. Otherwise it inserts a changed copy and posts CopyResult
 * with the DAO, and UpdateResourceTask later reads uid, cfid, unitId and resource from this task.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.dao.ResourceDao;

import java.util.ArrayList;
import java.util.List;

class FolderCopyTask implements Runnable {
    final ResourceManager manager;
    final Resource resource;
    final Context context;
    final Context callerContext;
    final ResourceManager.CopyCallback callback;
    final String uid;
    final long cfid;
    final String unitId;

    FolderCopyTask(ResourceManager manager, Resource resource, Context context, Context callerContext, ResourceManager.CopyCallback callback, String uid, long cfid, String unitId) {
        this.manager = manager;
        this.resource = resource;
        this.context = context;
        this.callerContext = callerContext;
        this.callback = callback;
        this.uid = uid;
        this.cfid = cfid;
        this.unitId = unitId;
    }

    @Override
    public void run() {
        // A one-element raw list, so the posted result handlers can treat a single copy like a
        // batch.
        List list = new ArrayList();
        list.add(this.resource);
        ResourceDao dao = ResourceDao.getInstance(this.context);
        // The lookup uses uid, the user the copy is for; if that row exists, nothing is copied.
        if(dao.find(this.uid, this.resource.getCataid(), this.resource.getKey()) != null) {
            ResourceManager.mainHandler.post(new CopyDoneTask(this, list));
            return;
        }
        // This delete by owner, cataid and key runs just before the insert, so the insert does not
        // sit beside an older row with the same key.
        dao.delete(this.uid, this.resource.getCataid(), this.resource.getKey());
        String oldOwner = this.resource.getOwner();
        long oldCfid = this.resource.getCfid();
        // The insert stores the fields as set here; owner and cfid are then restored and _flag
        // reset to 0, while order keeps the value from getNextOrder on the caller's object.
        this.resource.setOwner(this.uid);
        this.resource.setCfid(this.cfid);
        this.resource.setOrder(dao.getNextOrder());
        this.resource.set_flag(1);
        dao.insert(this.resource);
        this.resource.setOwner(oldOwner);
        this.resource.setCfid(oldCfid);
        this.resource.set_flag(0);
        ResourceManager.mainHandler.post(new CopyResult(this, list, dao));
    }
}
