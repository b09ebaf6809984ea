package com.elnoren.share.util;

import android.content.Context;

import com.elnoren.share.document.ShareBean;

/**
 * Runs the handler ShareUtil chose last, on the main thread, once the share url is resolved.
 */
class MainThreadShareTask implements Runnable {

	private final Context context;
	private final ShareBean shareBean;

	MainThreadShareTask(Context context, ShareBean shareBean) {
		this.context = context;
		this.shareBean = shareBean;
	}

	@Override
	public void run() {
		// The handler is read when this runs, so the one used is whichever ShareUtil holds at that
		// moment.
		ShareUtil.handler.share(context, shareBean);
	}
}
