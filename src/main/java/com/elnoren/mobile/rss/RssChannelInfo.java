package com.elnoren.mobile.rss;

/**
 * A subscribed channel (a group's public account).
 */
public class RssChannelInfo {

    /**
     * Read-only here, since the class has neither setters nor a constructor taking values.
     */
    private String channel;
    private String videoOwner;

    public String getChannel() {
        return channel;
    }

    public String getVideoOwner() {
        return videoOwner;
    }
}
