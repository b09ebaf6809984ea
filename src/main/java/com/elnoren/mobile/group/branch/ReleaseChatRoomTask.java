/*
 * Leaves the room stored in fragment.chatRoom, which RefreshMessagesTask sets when it joins,
 * through the shared chat client.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.chat.manager.ChatManager;

/**
 * Leaves the chat room the fragment joined.
 */
class ReleaseChatRoomTask implements Runnable {

    final GroupChatRoomFragment fragment;

    ReleaseChatRoomTask(GroupChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.chatRoom != null) {
            ChatManager.getInstance(fragment.appContext).getChatClient().leaveChatRoom(fragment.chatRoom);
            // Clearing the field makes a repeated run do nothing.
            fragment.chatRoom = null;
        }
    }
}
