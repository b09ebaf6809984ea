/*
 * Click handler attached to a friend row's button layout that acts like AttentionClickListener:
 * rapid repeat clicks are dropped, and the person goes to friendListener.onAttentionClick with
 * true when friendDao reports state 0 for its uid.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;

class FocusClickListener implements View.OnClickListener {

	final FriendListAdapter adapter;
	final ContactPersonInfo info;

	FocusClickListener(FriendListAdapter adapter, ContactPersonInfo info){
		this.adapter = adapter;
		this.info = info;
	}

    @Override
    public void onClick(View v) {
        if(CommonUtils.isFastClick())return;
        if (adapter.friendListener != null) {
            adapter.friendListener.onAttentionClick(info, adapter.friendDao.getFriendState(info.getUid()) == 0);
        }
    }
}
