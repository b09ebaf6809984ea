package com.elnoren.share.util;

import android.content.Context;

import com.elnoren.share.R;
import com.fanzhou.util.ToastUtil;

/**
 * Tells the user that the share url could not be had (the GET request).
 */
class UrlErrorNotifier implements Runnable {

	private final Context context;

	UrlErrorNotifier(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// A Runnable, so that the GET failure can be shown from the main thread.
		ToastUtil.showToast(context, context.getString(R.string.share_url_error));
	}
}
