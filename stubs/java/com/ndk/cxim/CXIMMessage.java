/*
 * Stand-in for the CXIM chat SDK's message (com.ndk.cxim), which no registry serves. The client
 * gives a message its id when it is sent.
 */
package com.ndk.cxim;

import com.ndk.cxim.messageBody.CXIMMessageBody;

import java.util.ArrayList;
import java.util.List;

public class CXIMMessage {

    private String messageId;
    private String recvUid;
    private CXIMDefines.CXIMConversationType conversationType;
    private CXIMDefines.CXMessagetype messageType;
    private final List<CXIMMessageBody> bodies = new ArrayList<>();

    public String getMessageId() {
        return messageId;
    }

    void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getRecvUid() {
        return recvUid;
    }

    public void setRecvUid(String recvUid) {
        this.recvUid = recvUid;
    }

    public void setConversationType(CXIMDefines.CXIMConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public void setMessageType(CXIMDefines.CXMessagetype messageType) {
        this.messageType = messageType;
    }

    public void addBody(CXIMMessageBody body) {
        bodies.add(body);
    }

    public List<CXIMMessageBody> getBodies() {
        return bodies;
    }
}
