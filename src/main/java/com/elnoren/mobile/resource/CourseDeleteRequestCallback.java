/*
 * Handles the editor's delete request. On start it locks the operate button and shows loading. On
 * success it clears the cached resources, reloads and closes the editor. On failure it restores
 * the controls and shows the server message.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.fanzhou.util.ToastUtil;
import com.fanzhou.loader.Result;

class CourseDeleteRequestCallback implements ResourceOperator.ResourceRequestCallback {
    final CourseListEditorActivity activity;

    CourseDeleteRequestCallback(CourseListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Resource resource) {
        activity.btnOperate.setEnabled(false);
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(Resource resource, Result result) {
        if (activity.isFinishing()) {
            return;
        }

        // A status of 1 counts as success; any other status takes the failure branch.
        if (result.getStatus() == 1) {
            activity.resourceDao.deleteAll(activity.account.getId());

            ResourceOperator.getInstance().notifyDataChanged();
            ResourceOperator.getInstance().reload(activity);

            activity.btnOperate.setEnabled(true);
            activity.loadingView.setVisibility(View.GONE);
            activity.finish();
        } else {
            activity.btnOperate.setEnabled(true);
            activity.loadingView.setVisibility(View.GONE);

            ToastUtil.show(activity, result.getMessage());
        }
    }
}
