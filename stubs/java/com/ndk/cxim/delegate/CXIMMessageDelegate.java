/*
 * Stand-in for the CXIM chat SDK's message callbacks (com.ndk.cxim), which no registry serves.
 */
package com.ndk.cxim.delegate;

import com.ndk.cxim.CXIMMessage;

import java.util.ArrayList;

public interface CXIMMessageDelegate {

    void onMessageReceived(CXIMMessage message);

    void onMessageProgress(CXIMMessage message, float value);

    void onMessageSent(CXIMMessage message, int state);

    void onMessageStateChanged(CXIMMessage message, boolean isGroup);

    void onMessagesReceived(ArrayList<CXIMMessage> messages);

    void onMessageUpdated(CXIMMessage message);

    void onMessageAcknowledged(CXIMMessage message, boolean isReadAck);

    void onMessageRemoved(CXIMMessage message);
}
