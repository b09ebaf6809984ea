package com.elnoren.mobile.group.branch;

import android.os.Message;

import com.elnoren.mobile.chat.manager.ChatManager;

/**
 * Fetches the page of room messages older than the oldest one shown and hands it to the handler.
 */
class LoadHistoryMessagesTask implements Runnable {

    static final int PAGE_SIZE = 20;

    final GroupChatRoomFragment fragment;

    LoadHistoryMessagesTask(GroupChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message msg = fragment.handler.obtainMessage(GroupChatRoomFragment.MSG_LOAD_MESSAGE_COMPLETE);
        // Asks for PAGE_SIZE (20) messages counted from lastMessageId; the result goes to the
        // handler in msg.obj under MSG_LOAD_MESSAGE_COMPLETE.
        msg.obj = ChatManager.getInstance(fragment.appContext).getChatClient()
                .getChatRoomMessages(String.valueOf(fragment.groupId), fragment.lastMessageId, PAGE_SIZE);
        fragment.handler.sendMessage(msg);
    }
}
