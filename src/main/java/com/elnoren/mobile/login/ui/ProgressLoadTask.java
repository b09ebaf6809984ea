/*
 * Callback for a profile loading task. Before the task runs, it puts the fragment into loading
 * state 0 with a please-wait text; afterwards, it hides the loading layout.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

class ProgressLoadTask extends com.fanzhou.task.AsyncTaskCallback {
	
	final ProfileFragment fragment;
	
	ProgressLoadTask(ProfileFragment f) {
		this.fragment = f;
	}

	@Override
	public void onPreExecute() {
		ProfileFragment.setLoadingState(fragment, 0);
		fragment.loadingText.setText("请稍等...");
	}

	@Override
	public void onPostExecute(Object result) {
		fragment.loadingLayout.setVisibility(View.GONE);
		// The result must be an Integer; any other type throws ClassCastException.
		int level = (Integer)result;
	}
}
