/*
 * Points the chat manager at the given user, or resets it when the user has no id.
 */
package com.elnoren.mobile.login.ui;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.user.UserInfo;

class ChatCacheRunnable implements Runnable {
	final AccountService service;
	final UserInfo info;
	final Context context;

	ChatCacheRunnable(AccountService service, UserInfo info, Context context) {
		this.service = service;
		this.info = info;
		this.context = context;
	}

	@Override
	public void run() {
		// TextUtils.isEmpty treats both null and "" as empty, so a user with no id resets the chat
		// user.
		if (TextUtils.isEmpty(info.getId()))
			ChatManager.getInstance(context).resetUser();
		else
			ChatManager.getInstance(context).setUser(info.getId());
	}
}
