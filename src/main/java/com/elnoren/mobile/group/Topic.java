package com.elnoren.mobile.group;

/**
 * A topic of a group.
 */
public class Topic {

    private long id;
    private Group group;
    private String title;
    private String content;
    private String shareUrl;
    private long createrId;
    private String createrName;

    public long getId() {
        return id;
    }

    public Group getGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public long getCreaterId() {
        return createrId;
    }

    public String getCreaterName() {
        return createrName;
    }
}
