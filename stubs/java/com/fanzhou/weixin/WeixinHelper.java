/*
 * Stand-in for the WeChat share helper (com.fanzhou.weixin, over the Tencent WeChat SDK), which no
 * registry serves. There is no WeChat app to hand to: it keeps its registration and the last
 * message sent in memory.
 */
package com.fanzhou.weixin;

import android.content.Context;

public class WeixinHelper {

    /** A message as it would go to WeChat: a web page or a local image, to a friend or to moments. */
    public static class Message {
        public final String url;
        public final String title;
        public final String image;
        public final String description;
        public final String localImgPath;
        public final boolean timeline;

        Message(String url, String title, String image, String description, String localImgPath, boolean timeline) {
            this.url = url;
            this.title = title;
            this.image = image;
            this.description = description;
            this.localImgPath = localImgPath;
            this.timeline = timeline;
        }
    }

    private static WeixinHelper instance;

    private boolean registered;
    private Message lastMessage;

    public static synchronized WeixinHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinHelper();
        }
        return instance;
    }

    public void register() {
        registered = true;
    }

    public boolean isRegistered() {
        return registered;
    }

    /** Sends a local image; timeline true posts to moments, false to a friend. */
    public boolean shareImage(String localImgPath, boolean timeline) {
        if (!registered || localImgPath == null) {
            return false;
        }
        lastMessage = new Message(null, null, null, null, localImgPath, timeline);
        return true;
    }

    /** Sends a web page card; timeline true posts to moments, false to a friend. */
    public boolean shareWebPage(String url, String title, String image, String description, boolean timeline) {
        if (!registered || url == null) {
            return false;
        }
        lastMessage = new Message(url, title, image, description, null, timeline);
        return true;
    }

    public Message getLastMessage() {
        return lastMessage;
    }
}
