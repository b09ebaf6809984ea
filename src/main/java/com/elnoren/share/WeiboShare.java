package com.elnoren.share;

import android.content.Context;
import android.content.Intent;

import com.elnoren.share.document.ShareBean;

/**
 * Shares to Sina Weibo, Tencent Weibo and Renren without their SDKs: the subject and link go
 * out as a plain-text send, in a chooser titled with the platform's name.
 */
public class WeiboShare implements ShareHandler {

	@Override
	public void share(Context shareCtx, ShareBean shareBean) {
		// Any other platform keeps the Sina Weibo title.
		int nameResId = R.string.weibo_sina;
		if (shareBean.getPlatform() == ShareItems.ITEM_TENCENT_WEIBO) {
			nameResId = R.string.weibo_tencent;
		} else if (shareBean.getPlatform() == ShareItems.ITEM_RENREN) {
			nameResId = R.string.renren;
		}
		StringBuilder text = new StringBuilder();
		if (shareBean.getSubject() != null) text.append(shareBean.getSubject());
		// The link follows the subject after a space. trim removes that space when there is no
		// subject.
		if (shareBean.getUrl() != null) text.append(" ").append(shareBean.getUrl());

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, shareBean.getSubject());
		intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
		// A chooser lets the user pick the app. The platform only names the chooser's title.
		shareCtx.startActivity(Intent.createChooser(intent, shareCtx.getString(nameResId)));
	}
}
