/*
 * Stand-in for the Easemob IM SDK's EMChatManager: sent messages kept in memory.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {

    private final List<EMMessage> sent = new ArrayList<>();

    public synchronized void sendMessage(EMMessage message) {
        sent.add(message);
    }
}
