/*
 * Background thread that changes the profile fragment's target user in the chat SDK blacklist.
 * addMode 1 adds the user, and any other value removes them.
 */
package com.elnoren.mobile.login.ui;

import com.fanzhou.util.StringUtil;
import com.hyphenate.chat.EMClient;

/**
 * 修改黑名单状态线程
 */
class BlacklistThread extends Thread {
	final ProfileFragment fragment;
	final int addMode;

	BlacklistThread(ProfileFragment fragment, int addMode) {
		this.fragment = fragment;
		this.addMode = addMode;
	}

	@Override
	public void run() {
		try {
			// An empty uid ends the thread without any SDK call. Exceptions from the SDK are only
			// printed.
			if (StringUtil.isEmpty(fragment.targetUser.getUid())) {
				return;
			}

			if (addMode == 1) {
				EMClient.getInstance().contactManager().addUserToBlackList(fragment.targetUser.getUid(), false);
			} else {
				EMClient.getInstance().contactManager().removeUserFromBlackList(fragment.targetUser.getUid());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
