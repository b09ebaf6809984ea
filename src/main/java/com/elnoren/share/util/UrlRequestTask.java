package com.elnoren.share.util;

import android.content.Context;

import com.elnoren.share.document.ShareBean;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Resolves the share url off the main thread (the param list by POST, else the url params by
 * GET), puts it in the bean and hands the share to the main thread. A failure was already told
 * to the user by getShareUrl, and nothing is shared.
 */
class UrlRequestTask extends Thread {

	private final List<NameValuePair> parms;
	private final Context context;
	private final ShareBean shareBean;
	private final String uri;

	UrlRequestTask(List<NameValuePair> parms, Context context, ShareBean shareBean, String uri) {
		this.parms = parms;
		this.context = context;
		this.shareBean = shareBean;
		this.uri = uri;
	}

	@Override
	public void run() {
		String shareUrl;
		// A non-null param list wins: it is posted, and uri is not used.
		if (parms != null) {
			shareUrl = ShareUtil.getShareUrl(parms, context, shareBean.getPlatform());
		} else {
			shareUrl = ShareUtil.getShareUrl(uri, context, shareBean.getPlatform());
		}
		// null means the request failed and the user was already told, so nothing is shared.
		if (shareUrl != null) {
			// The url is set on this thread before the bean is handed on, so the share runs with
			// the resolved url.
			shareBean.setUrl(shareUrl);
			ShareUtil.postOnMainThread(context, shareBean);
		}
	}
}
