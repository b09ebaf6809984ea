/*
 * Holds the key of one subscribed resource with its praise, read, subscriber and topic counts;
 * every field starts at Java's default value and is set one at a time through its own setter.
 */
package com.elnoren.mobile.resource.flower;

/**
 * Praise, read, subscriber and topic counts of one subscribed resource (by key).
 */
public class SubFlowerData {

    private String key;
    private int praiseCount;
    private int readCount;
    private int subCount;
    private int topicCount;

    public void setKey(String key) {
        this.key = key;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }
}
