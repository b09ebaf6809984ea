/*
 * Finishes a move into a folder for the editor screen. While the request runs, the button is
 * locked and the loading view shown. On status 1 either the whole selection or one resource is
 * recorded as moved, listeners are told and the screen closes. Failure unlocks the screen and
 * toasts the message.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class MoveToFolderCallback implements ResourceOperationManager.OperationCallback {
	
	final SubjectListEditorActivity activity;
	
	/**
	 * The destination folder; onFinish uses this field, not its own resource argument.
	 */
	final Resource resource;
	
	MoveToFolderCallback(SubjectListEditorActivity activity, Resource resource) {
		this.activity = activity;
		this.resource = resource;
	}
	
	@Override
	public void onStart(Resource resource) {
		activity.btnAction.setEnabled(false);
	    activity.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish(Resource resource, Result result) {
		
		if (activity.isFinishing()) {
			return;
		}
		
		if (result.getStatus() == 1) {
			// moveMode 0 moves the whole selection; any other value moves only its first element,
			// so that path needs a non-empty selection.
			if (activity.moveMode == 0) {
				
				List<Resource> movedResources = new ArrayList<Resource>();
				movedResources.addAll(activity.selectedResources);

				activity.selectedResources.clear();
				activity.resourceDao.invalidate(activity.userInfo.getId());
				ResourceOperationManager.getInstance().notifyResourcesMoved(this.resource, movedResources);
				ResourceOperationManager.getInstance().addResourceListener(activity);
			} else {
				
				Resource movedResource = activity.selectedResources.get(0);
				
				// Store the resource under its new folder, then restore its original cfid
				long prevCfid = movedResource.getCfid();
				// If the resource sat in cfid 5 and the destination's cfid is 9, the DAO stores 9,
				// while the in-memory object is back at 5 when listeners are told.
				movedResource.setCfid(ResourceUtils.getFolderInfo(this.resource).getCfid());
				activity.resourceDao.update(movedResource);
				movedResource.setCfid(prevCfid);
				
				ResourceOperationManager.getInstance().notifyResourceMoved(this.resource, movedResource);
			}
			
			activity.finish();
		} else {
	    	activity.btnAction.setEnabled(true);
	    	activity.loadingView.setVisibility(View.GONE);
	    	ToastUtil.showText(activity, result.getMessage());
		}
	}
}
