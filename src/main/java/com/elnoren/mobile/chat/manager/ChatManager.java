package com.elnoren.mobile.chat.manager;

import android.content.Context;

/**
 * Whose chats the app shows: the signed-in user's id, or none after sign-out.
 */
public class ChatManager {

    private static ChatManager instance;

    /**
     * Reads and writes all go through synchronized methods, so every thread sees the latest set or
     * reset.
     */
    private String user;

    /**
     * The context is not used. One instance serves the whole process.
     */
    public static synchronized ChatManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public synchronized void setUser(String userId) {
        user = userId;
    }

    public synchronized void resetUser() {
        user = null;
    }

    public synchronized String getUser() {
        return user;
    }

    /**
     * Created with the manager and never replaced, so every caller shares one client.
     */
    private final com.ndk.cxim.CXIMClient chatClient = new com.ndk.cxim.CXIMClient();

    /** The chat-room client, with its message delegates. */
    public com.ndk.cxim.CXIMClient getChatClient() {
        return chatClient;
    }
}
