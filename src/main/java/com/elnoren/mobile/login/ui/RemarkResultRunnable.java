/*
 * Ends the remark activity after a save, unless it is already finishing. It hides the progress
 * view and returns RESULT_OK with the remark string inside a Bundle stored under the key args.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class RemarkResultRunnable implements Runnable {
	final RemarkSaveHost host;

	RemarkResultRunnable(RemarkSaveHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		if (host.owner.isFinishing()) {
			return;
		}

		host.owner.progressView.setVisibility(View.GONE);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The remark is nested inside the args bundle rather than added as a top-level extra.
		bundle.putString("remark", host.remark);
		intent.putExtra("args", bundle);
		host.owner.setResult(Activity.RESULT_OK, intent);
		host.owner.finish();
	}

}
