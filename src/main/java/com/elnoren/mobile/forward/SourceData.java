package com.elnoren.mobile.forward;

import com.elnoren.mobile.group.widget.UserForwordInfo;

import java.io.Serializable;

/**
 * What is being forwarded: its type (20: a user card) and its content.
 */
public class SourceData implements Serializable {

    /**
     * Zero until set. Which getter holds the content depends on this value.
     */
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

    /**
     * Every field type must itself be serializable, or serializing a SourceData throws.
     */
    private String subjectJson;

    /** Source type 3: the JSON of the subject (a resource) a page publishes. */
    public String getSubjectJson() {
        return subjectJson;
    }

    public void setSubjectJson(String subjectJson) {
        this.subjectJson = subjectJson;
    }

    /**
     * Of the fields below, only topic has a setter here. The others stay null unless filled by
     * deserialization.
     */
    private com.elnoren.mobile.group.Topic topic;
    private com.elnoren.mobile.note.NoteInfo noteInfo;
    private String resWebJson;
    private ForwardCloudFile forwardCloudFile;
    private com.elnoren.mobile.user.UserInfo user;
    private com.elnoren.mobile.resource.Resource resource;

    /** Source type 1: the topic forwarded. */
    public com.elnoren.mobile.group.Topic getTopic() {
        return topic;
    }

    /** Source type 2: the note forwarded. */
    public com.elnoren.mobile.note.NoteInfo getNoteInfo() {
        return noteInfo;
    }

    /** The JSON of the web page resource forwarded. */
    public String getResWebJson() {
        return resWebJson;
    }

    public ForwardCloudFile getForwardCloudFile() {
        return forwardCloudFile;
    }

    /** The owner of the forwarded cloud file. */
    public com.elnoren.mobile.user.UserInfo getUser() {
        return user;
    }

    /** The resource forwarded as it is. */
    public com.elnoren.mobile.resource.Resource getResource() {
        return resource;
    }

    public void setTopic(com.elnoren.mobile.group.Topic topic) {
        this.topic = topic;
    }
}
