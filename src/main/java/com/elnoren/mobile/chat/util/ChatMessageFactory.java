package com.elnoren.mobile.chat.util;

import com.hyphenate.chat.EMMessage;

/**
 * Builds the app's special chat messages.
 */
public class ChatMessageFactory {

    /** The notice a group gets when someone joins it. */
    public static EMMessage createBulletinMessage() {
        // No recipient is set here; the caller gives the group before sending.
        EMMessage message = EMMessage.createTxtSendMessage("[bulletin]", null);
        message.setChatType(EMMessage.ChatType.GroupChat);
        return message;
    }
}
