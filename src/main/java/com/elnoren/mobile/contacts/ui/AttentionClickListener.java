/*
 * Click handler for a friend row's attention button: it drops rapid repeat clicks, then passes the
 * person to the adapter's friendListener with a flag that is true when friendDao reports state 0
 * for the person's uid.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;

class AttentionClickListener implements View.OnClickListener {

	final FriendListAdapter adapter;
	final ContactPersonInfo info;

	AttentionClickListener(FriendListAdapter adapter, ContactPersonInfo info){
		this.adapter = adapter;
		this.info = info;
	}

    @Override
    public void onClick(View v) {
        if(CommonUtils.isFastClick())return;
        // With no listener set, the click does nothing.
        if (adapter.friendListener != null) {
            adapter.friendListener.onAttentionClick(info, adapter.friendDao.getFriendState(info.getUid()) == 0);
        }
    }
}
