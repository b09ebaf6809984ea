package com.elnoren.mobile.group;

/**
 * A reply to a topic.
 */
public class TopicReply {

    /**
     * TopicReply is not Serializable, unlike Topic, so it cannot be put in a Bundle with
     * putSerializable.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
