/*
 * Keeps the editor's folder view in step with list refreshes: the loading view shows while
 * loading, then the tree is rebuilt and the root or a chosen folder is shown.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.fanzhou.util.StringUtil;

import java.util.List;

class FolderRefreshListener implements ResourceOperationManager.RefreshListener {
	
	final SubjectListEditorActivity activity;
	
	FolderRefreshListener(SubjectListEditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		if (activity.isFinishing()) {
			return;
		}
		activity.loadingView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onLoaded(List<Resource> resources, boolean background) {

		if (activity.isFinishing()) {
			return;
		}
		
		activity.loadingView.setVisibility(View.GONE);
		
		Resource rootResource = ResourceOperationManager.createRootResource();
		// Removes from resources each item it attaches under the root.
		ResourceOperationManager.buildResourceTree(rootResource, resources);
		
		if (activity.isMoveMode()) {
			// In move mode the root is inserted as the first entry of its own child list.
			rootResource.getSubResource().add(0, rootResource);
		}
		
		Resource currResource = rootResource;
		
		if (activity.isSelectMode() && !StringUtil.isEmpty(activity.folderKey)) {
			Resource findRes = ResourceOperationManager.findResource(rootResource, "100000017", activity.folderKey);
			// An unknown folderKey falls back to showing the root.
			if (findRes != null) {
				currResource = findRes;
			}
		}
		
		activity.showFolder(currResource);
	}
}
