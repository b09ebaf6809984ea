package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.ndk.cxim.CXIMMessage;

/**
 * Sends one message; the client reports the outcome to the fragment's onMessageSent.
 */
class SendMessageTask implements Runnable {

    final GroupChatRoomFragment fragment;
    final CXIMMessage message;

    SendMessageTask(GroupChatRoomFragment fragment, CXIMMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        ChatManager.getInstance(fragment.appContext).getChatClient().sendMessage(message);
    }
}
