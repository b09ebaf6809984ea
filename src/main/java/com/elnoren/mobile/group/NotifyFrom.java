package com.elnoren.mobile.group;

/**
 * The screen a topic change comes from.
 */
public enum NotifyFrom {
    /**
     * Passed with each TopicNotifier call, so a receiver can tell which screen sent the change.
     */
    TOPICBODY, TOPICLIST
}
