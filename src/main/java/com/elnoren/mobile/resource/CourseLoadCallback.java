/*
 * Receives the loaded resources, builds a folder tree under a fresh root and shows that root. In
 * edit mode it shows the folder found by the target key instead.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.fanzhou.util.StringUtil;

import java.util.List;

class CourseLoadCallback implements ResourceOperator.CourseLoadListener {
    final CourseListEditorActivity activity;

    CourseLoadCallback(CourseListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourcesReady(List<Resource> resources) {
        if (activity.isFinishing()) {
            return;
        }

        activity.loadingView.setVisibility(View.GONE);
        // In move mode the loading view is hidden, but this load shows no folder.
        if (activity.isMoveMode()) {
            return;
        }

        Resource root = ResourceOperator.createRoot();
        ResourceOperator.buildTree(root, resources);
        Resource nr = root;
        if (activity.isEditMode()) {
            if (!StringUtil.isEmpty(activity.targetKey)) {
                // Falls back to the root when the target key is empty or no matching resource is
                // found.
                nr = ResourceOperator.findResource(root, "100000017", activity.targetKey);
                if (nr == null) {
                    nr = root;
                }
            }
        }
        activity.showFolder(nr);
    }

    @Override
    public void onCheckDone() {
        if (activity.isFinishing()) {
            return;
        }
    }
}
