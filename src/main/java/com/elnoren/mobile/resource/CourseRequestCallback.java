/*
 * Finishes a delete request for the editor's selected resources. On start it disables the operate
 * button and shows loading. On success it notifies listeners of the deleted resources, clears the
 * cached resources and reloads without closing the editor. On failure it re-enables the controls
 * and toasts the server message.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.fanzhou.util.ToastUtil;
import com.fanzhou.loader.Result;

import java.util.ArrayList;
import java.util.List;

class CourseRequestCallback implements ResourceOperator.ResourceRequestCallback {
    final CourseListEditorActivity activity;

    CourseRequestCallback(CourseListEditorActivity activity) {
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

        if (result.getStatus() == 1) {
            List<Resource> list = new ArrayList<Resource>();
            // The list is copied before the clear below, because listeners receive it after the
            // selection is emptied.
            list.addAll(activity.selectedResources);

            activity.selectedResources.clear();
            activity.resourceDao.deleteAll(activity.account.getId());

            ResourceOperator.getInstance().notifyResourcesDeleted(list);
            ResourceOperator.getInstance().reload(activity);
        } else {
            activity.btnOperate.setEnabled(true);
            activity.loadingView.setVisibility(View.GONE);

            ToastUtil.show(activity, result.getMessage());
        }
    }
}
