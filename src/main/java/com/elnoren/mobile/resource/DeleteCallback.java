/*
 * Drives the editor screen through a delete request. At start the button is locked and the loading
 * view shown. Status 1 drops the user's cached resources, broadcasts a cleared list and closes the
 * screen. Any other status unlocks the screen and toasts the server message.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtil;

class DeleteCallback implements ResourceOperationManager.OperationCallback {
	
	final SubjectListEditorActivity activity;
	
	DeleteCallback(SubjectListEditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart(Resource resource) {
		activity.btnAction.setEnabled(false);
	    activity.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish(Resource resource, Result result) {
		
		// Skips all UI work once the screen is closing.
		if (activity.isFinishing()) {
			return;
		}
		
		if (result.getStatus() == 1) {
			activity.resourceDao.invalidate(activity.userInfo.getId());
			ResourceOperationManager.getInstance().notifyListCleared();
			ResourceOperationManager.getInstance().addResourceListener(activity);
			activity.btnAction.setEnabled(true);
			activity.loadingView.setVisibility(View.GONE);
			activity.finish();
		} else {
	    	activity.btnAction.setEnabled(true);
	    	activity.loadingView.setVisibility(View.GONE);
	    	ToastUtil.showText(activity, result.getMessage());
		}
	}
}
