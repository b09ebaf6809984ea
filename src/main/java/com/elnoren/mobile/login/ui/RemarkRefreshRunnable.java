/*
 * Applies a loaded list of groups to the remark activity on whatever thread runs this. The update
 * is skipped if the activity is already finishing.
 */
package com.elnoren.mobile.login.ui;

import java.util.ArrayList;

class RemarkRefreshRunnable implements Runnable {

	final RemarkRefreshHost host;
	final ArrayList groups;

	RemarkRefreshRunnable(RemarkRefreshHost host, ArrayList groups) {
		this.host = host;
		this.groups = groups;
	}

	@Override
	public void run() {
		if (host.owner.isFinishing()) {
			return;
		}
		
		UserRemarkActivity.updateRemarkGroups(host.owner, groups);
	}
}
