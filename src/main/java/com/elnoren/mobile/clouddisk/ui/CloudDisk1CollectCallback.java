/*
 * Reports how a collect request started by CloudDisk1CollectTask goes, through that task's
 * activity: the loading view shows at start, and at the end the view hides, the file list
 * refreshes and the manager's message is toasted.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.Context;
import android.view.View;

import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment;
import com.fanzhou.util.ActivityUtils;
import com.fanzhou.util.ToastUtil;

class CloudDisk1CollectCallback implements ResourceManager.CollectCallback {

    final CloudDisk1CollectTask task;

    CloudDisk1CollectCallback(CloudDisk1CollectTask task){
        super();
        this.task = task;
    }

    @Override
    public void onCollectStart() {
        task.activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCollectFinished(Context context, boolean success, String message) {
        // Runs before the finishing check, so other screens that show the shared data hear of the
        // change even if this activity has closed.
        MyAndFriendsSubDataFragment.notifyDataChanged(context);
        if (ActivityUtils.isFinishing(task.activity)) {
            return;
        }
        task.activity.loadingView.setVisibility(View.GONE);
        task.activity.fileListAdapter.refresh();
        // The manager's message tells whether the collect succeeded.
        ToastUtil.show(task.activity, message);
    }
}
