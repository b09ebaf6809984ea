/*
 * Forwards every pull on the chat message list to the fragment's loadHistoryMessages; the listener
 * keeps only the fragment reference and holds no state of its own.
 */
package com.elnoren.mobile.group.branch;

import android.widget.ListView;

import com.fanzhou.refresh.PullToRefreshBase;

/**
 * A pull on the message list loads the previous page.
 */
class MessageListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final GroupChatRoomFragment fragment;

    MessageListRefreshListener(GroupChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadHistoryMessages();
    }
}
