package com.elnoren.mobile.chat;

import com.hyphenate.chat.EMMessage;

/**
 * One row of the chat history: an IM message.
 */
public class ChatMessageItem {

    /**
     * Holds the IM's message object itself; the constructor makes no copy.
     */
    public EMMessage message;

    public ChatMessageItem(EMMessage message) {
        this.message = message;
    }
}
