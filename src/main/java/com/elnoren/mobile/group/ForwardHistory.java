package com.elnoren.mobile.group;

import com.elnoren.mobile.chat.ConversationInfo;

/**
 * A recent forward target: the conversation something was forwarded to.
 */
public class ForwardHistory {

    private final ConversationInfo conversationInfo;

    public ForwardHistory(ConversationInfo conversationInfo) {
        this.conversationInfo = conversationInfo;
    }

    public ConversationInfo getConversationInfo() {
        return conversationInfo;
    }
}
