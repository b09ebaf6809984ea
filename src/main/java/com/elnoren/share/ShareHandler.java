package com.elnoren.share;

import android.content.Context;

import com.elnoren.share.document.ShareBean;

/**
 * Shares a bean to one platform. ShareUtil picks the handler by the bean's platform.
 */
public interface ShareHandler {

	/**
	 * When called through MainThreadShareTask, this runs on the main thread and the bean already
	 * holds the share url.
	 */
	void share(Context shareCtx, ShareBean shareBean);
}
