/*
 * Completes a move into the folder given at construction. Edit type 0 moves the selected resources
 * and reloads. Any other edit type saves the first selected resource into that folder locally and
 * reports it as replaced. Success closes the editor in both cases. Failure restores the controls
 * and shows the server message.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.fanzhou.util.ToastUtil;
import com.fanzhou.loader.Result;

import java.util.ArrayList;
import java.util.List;

class CourseMoveRequestCallback implements ResourceOperator.ResourceRequestCallback {
    final CourseListEditorActivity activity;
    /**
     * This is the destination folder; onResult uses this field rather than its own resource
     * parameter.
     */
    final Resource resource;

    CourseMoveRequestCallback(CourseListEditorActivity activity, Resource resource) {
        this.activity = activity;
        this.resource = resource;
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
            if (activity.editType == 0) {
                List<Resource> list = new ArrayList<Resource>();
                // The selection is copied before it is cleared, so notifyMoved still receives the
                // moved resources.
                list.addAll(activity.selectedResources);

                activity.selectedResources.clear();
                activity.resourceDao.deleteAll(activity.account.getId());

                ResourceOperator.getInstance().notifyMoved(this.resource, list);
                ResourceOperator.getInstance().reload(activity);
            } else {
                // Only the first selected resource is handled in this branch.
                Resource r = activity.selectedResources.get(0);
                // store it under the target folder, then restore its own cfid
                long cfid = r.getCfid();
                r.setCfid(ResourceUtils.getFolderInfo(this.resource).getCfid());
                r.setOrder(activity.resourceDao.getNextOrder(activity.account.getId()));
                activity.resourceDao.save(r);
                r.setCfid(cfid);
                ResourceOperator.getInstance().notifyResourceReplaced(this.resource, r);
            }
            activity.finish();
        } else {
            activity.btnOperate.setEnabled(true);
            activity.loadingView.setVisibility(View.GONE);
            ToastUtil.show(activity, result.getMessage());
        }
    }
}
