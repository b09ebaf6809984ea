package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.chat.manager.ChatManager;

/**
 * Joins the group's chat room, which sending needs, then tells the handler the refresh is done.
 */
class RefreshMessagesTask implements Runnable {

    final GroupChatRoomFragment fragment;

    RefreshMessagesTask(GroupChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The room is stored before the message goes out, so the handler's refresh step finds
        // chatRoom already set.
        fragment.chatRoom = ChatManager.getInstance(fragment.appContext).getChatClient()
                .joinChatRoom(String.valueOf(fragment.groupId));
        fragment.handler.sendEmptyMessage(GroupChatRoomFragment.MSG_REFRESH_COMPLETE);
    }
}
