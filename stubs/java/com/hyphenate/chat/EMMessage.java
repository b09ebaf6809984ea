/*
 * Stand-in for the Easemob IM SDK's EMMessage: one chat message held in memory (id, sender,
 * receiver, direction, chat type, body, attributes, read state).
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

    public enum Type { TXT }

    public enum Direct { SEND, RECEIVE }

    public enum ChatType { Chat, GroupChat }

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private String msgId = "msg" + SEQUENCE.incrementAndGet();
    private String from;
    private String to;
    private Direct direct;
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;
    private boolean unread;
    private long msgTime = System.currentTimeMillis();
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(Direct direct) {
        this.direct = direct;
        this.unread = direct == Direct.RECEIVE;
    }

    /**
     * The type is ignored and no body or sender is set, whereas the SDK's message carries the
     * given type.
     */
    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(Direct.RECEIVE);
    }

    /**
     * From stays null here, whereas the SDK fills it with the logged-in user.
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Direct.SEND);
        message.to = to;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
