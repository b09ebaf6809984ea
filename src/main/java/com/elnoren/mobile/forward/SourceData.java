package com.elnoren.mobile.forward;

import com.elnoren.mobile.group.widget.UserForwordInfo;

import java.io.Serializable;

/**
 * What is being forwarded: its type (20: a user card) and its content.
 */
public class SourceData implements Serializable {

    private int sourceType;
    private UserForwordInfo userForwordInfo;

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public UserForwordInfo getUserForwordInfo() {
        return userForwordInfo;
    }

    public void setUserForwordInfo(UserForwordInfo userForwordInfo) {
        this.userForwordInfo = userForwordInfo;
    }

    private com.elnoren.mobile.group.Topic topic;

    public com.elnoren.mobile.group.Topic getTopic() {
        return topic;
    }

    public void setTopic(com.elnoren.mobile.group.Topic topic) {
        this.topic = topic;
    }
}
