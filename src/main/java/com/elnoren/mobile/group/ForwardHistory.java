package com.elnoren.mobile.group;

import com.elnoren.mobile.chat.ConversationInfo;

/**
 * A recent forward target: the conversation something was forwarded to, or a group, which the
 * forward screen lists among the recent (topSign 0) or the common (topSign 1, pinned) targets
 * unless it was hidden.
 */
public class ForwardHistory {

    /**
     * null for a group's history built with the no-arg constructor. Check it before use.
     */
    private final ConversationInfo conversationInfo;

    public ForwardHistory(ConversationInfo conversationInfo) {
        this.conversationInfo = conversationInfo;
    }

    public ConversationInfo getConversationInfo() {
        return conversationInfo;
    }

    private String id;
    private String name;
    /**
     * 0 means recent and 1 means pinned. The adapter shows the pin label only for 0 and the unpin
     * label for any other value.
     */
    private int topSign;
    private boolean hidden;
    private long time;

    /** A group's history (see setId, setName). */
    public ForwardHistory() {
        // A group's history has no conversation; id and name identify it instead.
        this(null);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTopSign() {
        return topSign;
    }

    public void setTopSign(int topSign) {
        this.topSign = topSign;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
