/*
 * Applies resource-operation notifications to the course list editor. Removal and deletion each
 * dismiss the loading dialog and unlock the controls. In edit mode only, they also drop matching
 * entries from the current folder's children and from the displayed list, clear the selection and
 * refresh the adapter and views. A finished move only clears the selection and refreshes.
 * Replacement and per-resource processing are ignored.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.webapp.ui.LoadingDialogManager;
import com.fanzhou.util.StringUtil;

import java.util.Iterator;
import java.util.List;

class CourseEditCallback implements ResourceOperator.ResourceOperationCallback {
    final CourseListEditorActivity activity;

    CourseEditCallback(CourseListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourcesRemoved(Resource folder, List<Resource> resources) {
        // Controls are released before the mode check, so the UI unlocks even when no list is
        // updated.
        LoadingDialogManager.getInstance().dismiss();
        activity.btnOperate.setEnabled(true);
        activity.loadingView.setVisibility(View.GONE);

        if (activity.isEditMode()) {
            // Two entries match when both cataid and key are equal. Each match is removed through
            // the iterator, which avoids ConcurrentModificationException and also removes
            // duplicates.
            for (Resource removed : resources) {
                Iterator<Resource> iter = activity.currentFolder.getSubResource().iterator();
                while (iter.hasNext()) {
                    Resource item = iter.next();
                    if (StringUtil.isEqual(removed.getCataid(), item.getCataid())
                            && StringUtil.isEqual(removed.getKey(), item.getKey())) {
                        iter.remove();
                    }
                }
            }

            // The displayed list is pruned with the same cataid-and-key match, so rows on screen
            // stay consistent with the folder's children.
            for (Resource removed : resources) {
                Iterator<Resource> iter = activity.resourceList.iterator();
                while (iter.hasNext()) {
                    Resource item = iter.next();
                    if (StringUtil.isEqual(removed.getCataid(), item.getCataid())
                            && StringUtil.isEqual(removed.getKey(), item.getKey())) {
                        iter.remove();
                    }
                }
            }

            // The selection is cleared after pruning so that no removed resource stays selected.
            // notifyDataSetChanged then redraws the pruned list.
            activity.selectedResources.clear();
            activity.adapter.notifyDataSetChanged();

            activity.updateViews();
        }
    }

    @Override
    public void onResourcesDeleted(List<Resource> resources) {
        LoadingDialogManager.getInstance().dismiss();
        activity.btnOperate.setEnabled(true);
        activity.loadingView.setVisibility(View.GONE);

        // This is the same pruning as onResourcesRemoved. Both use the editor's current folder,
        // because no folder is passed here.
        if (activity.isEditMode()) {
            for (Resource removed : resources) {
                Iterator<Resource> iter = activity.currentFolder.getSubResource().iterator();
                while (iter.hasNext()) {
                    Resource item = iter.next();
                    if (StringUtil.isEqual(removed.getCataid(), item.getCataid())
                            && StringUtil.isEqual(removed.getKey(), item.getKey())) {
                        iter.remove();
                    }
                }
            }

            for (Resource removed : resources) {
                Iterator<Resource> iter = activity.resourceList.iterator();
                while (iter.hasNext()) {
                    Resource item = iter.next();
                    if (StringUtil.isEqual(removed.getCataid(), item.getCataid())
                            && StringUtil.isEqual(removed.getKey(), item.getKey())) {
                        iter.remove();
                    }
                }
            }

            activity.selectedResources.clear();
            activity.adapter.notifyDataSetChanged();

            activity.updateViews();
        }
    }

    @Override
    public void onResourceReplaced(Resource key, Resource newResource) {

    }

    @Override
    public void onMoveFinished(Resource destFolder, List<Resource> resources) {
        // Unlike removal, a finished move edits no list here, dismisses no dialog and does not
        // re-enable the controls.
        activity.selectedResources.clear();
        activity.adapter.notifyDataSetChanged();

        activity.updateViews();
    }

    @Override
    public void onResourceProcessed(Resource processedResource) {

    }

    @Override
    public void onOperationDone() {
        LoadingDialogManager.getInstance().dismiss();
    }
}
