/*
 * Updates the editor screen when resource events are broadcast. A bulk delete and a bulk move both
 * end the loading state. In select mode they also remove the affected items from the current
 * folder and from the flat list. Single-item events and renames are ignored, and a cleared list
 * only dismisses the loading dialog.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.webapp.ui.LoadingDialogManager;
import com.fanzhou.util.StringUtil;

import java.util.Iterator;
import java.util.List;

class ResourceEditorListener implements ResourceOperationManager.ResourceEventListener {
	
	final SubjectListEditorActivity activity;
	
	ResourceEditorListener(SubjectListEditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResourceDeleted(Resource resource) {
	}

	@Override
	public void onResourcesDeleted(List<Resource> resources) {
		
		// Runs in every mode; only the pruning below depends on select mode.
		LoadingDialogManager.getInstance().dismiss();
		activity.btnAction.setEnabled(true);
		activity.loadingView.setVisibility(View.GONE);
		
		if (activity.isSelectMode()) {
			for (Resource delRes : resources) {
				// Items are matched by cataid and key, not by reference, so a separate copy of a
				// resource still removes its entry. The iterator's remove allows deleting during
				// the walk without a ConcurrentModificationException.
				Iterator<Resource> iter = activity.currentFolder.getSubResource().iterator();
				while (iter.hasNext()) {
					Resource resource = iter.next();
					if (StringUtil.isEqual(delRes.getCataid(), resource.getCataid()) 
							&& StringUtil.isEqual(delRes.getKey(), resource.getKey())) {
						iter.remove();
					}
				}
			}
			
			for (Resource delRes : resources) {
				// The same match removes entries from the activity's resourceList.
				Iterator<Resource> iter = activity.resourceList.iterator();
				while (iter.hasNext()) {
					Resource resource = iter.next();
					if (StringUtil.isEqual(delRes.getCataid(), resource.getCataid()) 
							&& StringUtil.isEqual(delRes.getKey(), resource.getKey())) {
						iter.remove();
					}
				}
			}
			
			// After pruning, the selection is emptied and the adapter and edit state are
			// refreshed, so the screen shows the smaller lists.
			activity.selectedResources.clear();
			activity.adapter.notifyDataSetChanged();
			activity.updateEditState();
		}
	}

	@Override
	public void onResourceMoved(Resource destFolder, Resource resource) {
	}

	@Override
	public void onResourcesMoved(Resource destFolder, List<Resource> resources) {
		
		LoadingDialogManager.getInstance().dismiss();
		activity.btnAction.setEnabled(true);
		activity.loadingView.setVisibility(View.GONE);
		
		if (activity.isSelectMode()) {
			// Moved items leave the current folder, so they are pruned with the same
			// cataid-and-key match as deletions.
			for (Resource movedRes : resources) {
				Iterator<Resource> iter = activity.currentFolder.getSubResource().iterator();
				while (iter.hasNext()) {
					Resource resource = iter.next();
					if (StringUtil.isEqual(movedRes.getCataid(), resource.getCataid()) 
							&& StringUtil.isEqual(movedRes.getKey(), resource.getKey())) {
						iter.remove();
					}
				}
			}
			
			for (Resource movedRes : resources) {
				Iterator<Resource> iter = activity.resourceList.iterator();
				while (iter.hasNext()) {
					Resource resource = iter.next();
					if (StringUtil.isEqual(movedRes.getCataid(), resource.getCataid()) 
							&& StringUtil.isEqual(movedRes.getKey(), resource.getKey())) {
						iter.remove();
					}
				}
			}
			
			activity.selectedResources.clear();
			activity.adapter.notifyDataSetChanged();
			activity.updateEditState();
		}
	}

	@Override
	public void onCleared() {
		
		LoadingDialogManager.getInstance().dismiss();
	}

	@Override
	public void onResourceRenamed(Resource resource) {
	}
}
