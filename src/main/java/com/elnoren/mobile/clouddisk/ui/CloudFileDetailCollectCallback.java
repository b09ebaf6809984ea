/*
 * Drives the detail screen's loading view around a collect. It shows the view when the collect
 * starts. When it finishes, it first tells MyAndFriendsSubDataFragment that the data changed, and
 * then, only if the activity is not finishing, hides the view and toasts the message. It reaches
 * the activity through the task's activity field.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.Context;
import android.view.View;

import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment;
import com.fanzhou.util.ActivityUtils;
import com.fanzhou.util.ToastUtil;

/**
 * Drives the detail screen's loading view around a collect and tells how it went.
 */
class CloudFileDetailCollectCallback implements ResourceManager.CollectCallback {

    final CloudFileDetailCollectTask task;

    CloudFileDetailCollectCallback(CloudFileDetailCollectTask task) {
        this.task = task;
    }

    @Override
    public void onCollectStart() {
        task.activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCollectFinished(Context context, boolean success, String message) {
        // The notify comes before the finishing check, so the resource lists refresh even after
        // the detail screen has closed.
        MyAndFriendsSubDataFragment.notifyDataChanged(context);
        // Past this point the views of a finishing activity are left alone.
        if (ActivityUtils.isFinishing(task.activity)) {
            return;
        }
        task.activity.loadingView.setVisibility(View.GONE);
        ToastUtil.showToast(task.activity, message);
    }
}
