/*
 * Holds, for one folder, group and user id, a last-update time and a flag to stop unread
 * reminders; it is a plain holder with no logic of its own.
 */
package com.elnoren.mobile.group;

/**
 * When a user last read a topic folder of a group.
 */
public class TopicFolderUnreadMessage {

    private String folderId;
    private String groupId;
    private String uid;
    /**
     * Stays 0 until set; no unit is fixed in this class.
     */
    private long lastUpdateTime;
    /**
     * Defaults to false until setCancelUnreadMsgRemind(true) is called.
     */
    private boolean cancelUnreadMsgRemind;

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isCancelUnreadMsgRemind() {
        return cancelUnreadMsgRemind;
    }

    public void setCancelUnreadMsgRemind(boolean cancelUnreadMsgRemind) {
        this.cancelUnreadMsgRemind = cancelUnreadMsgRemind;
    }
}
