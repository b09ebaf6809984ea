/*
 * Drives the editor screen through a batch request whose success is broadcast as deletion of the
 * selected resources. Status 1 clears the selection, drops the user's cached resources and
 * notifies listeners. Failure unlocks the screen and toasts the server message.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class MoveCallback implements ResourceOperationManager.OperationCallback {
	
	final SubjectListEditorActivity activity;
	
	MoveCallback(SubjectListEditorActivity activity) {
		this.activity = activity;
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

		// On success the button stays disabled and the loading view visible here; nothing in this
		// method resets them.
		if (result.getStatus() == 1) {
			
			// A copy is needed because the selection is cleared before the broadcast; passing the
			// list itself would send an empty list.
			List<Resource> deletedResources = new ArrayList<Resource>();
			deletedResources.addAll(activity.selectedResources);

			activity.selectedResources.clear();
			activity.resourceDao.invalidate(activity.userInfo.getId());
			ResourceOperationManager.getInstance().notifyResourcesDeleted(deletedResources);
			ResourceOperationManager.getInstance().addResourceListener(activity);
		} else {
	    	activity.btnAction.setEnabled(true);
	    	activity.loadingView.setVisibility(View.GONE);
	    	ToastUtil.showText(activity, result.getMessage());
		}
	}
}
