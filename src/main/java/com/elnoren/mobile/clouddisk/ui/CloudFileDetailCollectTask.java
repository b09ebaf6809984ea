/*
 * Carries a detail activity, a context, a resource and a target folder id. When it finishes
 * executing, and unless the activity is finishing, it asks the shared ResourceManager to collect
 * the resource there through a CloudFileDetailCollectCallback built on this task.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.fanzhou.task.BaseAsyncTask;
import com.fanzhou.util.ActivityUtils;

class CloudFileDetailCollectTask extends BaseAsyncTask {

    final CloudFileDetailActivity activity;
    /**
     * Passed to collect; the activity field is used only for the finishing check.
     */
    final Context context;
    final Resource resource;
    final Long folderId;

    CloudFileDetailCollectTask(CloudFileDetailActivity activity, Context context, Resource resource, Long folderId){
        super();
        this.activity = activity;
        this.context = context;
        this.resource = resource;
        this.folderId = folderId;
    }

    @Override
    public void onPostExecute(Object result) {
        if (ActivityUtils.isFinishing(activity)) {
            return;
        }
        ResourceManager.getInstance().collect(context, resource, folderId, new CloudFileDetailCollectCallback(this), "收藏成功", "收藏失败");
    }
}
