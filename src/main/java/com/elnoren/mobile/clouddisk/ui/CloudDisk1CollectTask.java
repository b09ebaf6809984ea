/*
 * Carries an activity, a resource and a target folder id. When it finishes executing, and unless
 * the activity is finishing, it asks the shared ResourceManager to collect the resource there. It
 * passes a CloudDisk1CollectCallback built on this task so the callback can reach the activity.
 */
package com.elnoren.mobile.clouddisk.ui;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.fanzhou.task.BaseAsyncTask;
import com.fanzhou.util.ActivityUtils;

class CloudDisk1CollectTask extends BaseAsyncTask {

    final CloudDisk1Activity activity;
    final Resource resource;
    final Long folderId;

    CloudDisk1CollectTask(CloudDisk1Activity activity, Resource resource, Long folderId){
        super();
        this.activity = activity;
        this.resource = resource;
        this.folderId = folderId;
    }

    @Override
    public void onPostExecute(Object result) {
        if (ActivityUtils.isFinishing(activity)) {
            return;
        }

        ResourceManager.getInstance().collect(activity, resource, folderId, new CloudDisk1CollectCallback(this), "收藏成功", "收藏失败");
    }
}
