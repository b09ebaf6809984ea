package com.elnoren.share.util;

import android.content.Context;

import com.elnoren.share.R;
import com.fanzhou.util.ToastUtil;

/**
 * Tells the user that the share failed, its url could not be had (the POST request).
 */
class ShareErrorNotifier implements Runnable {

	private final Context context;

	ShareErrorNotifier(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// A Runnable, so that it can be posted to the main thread, where the toast is shown.
		ToastUtil.showToast(context, context.getString(R.string.share_error));
	}
}
