package com.elnoren.mobile.chat.util;

import com.hyphenate.chat.EMMessage;

/**
 * Builds the app's special chat messages.
 */
public class ChatMessageFactory {

    /** The notice a group gets when someone joins it. */
    public static EMMessage createBulletinMessage() {
        EMMessage message = new EMMessage();
        message.setText("[bulletin]");
        return message;
    }
}
