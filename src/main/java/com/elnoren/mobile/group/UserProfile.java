package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * A user's public profile: who it is and the invite code others join with.
 */
public class UserProfile implements Serializable {

    /**
     * No setters: fields come only from deserialization, and any field absent from the source is
     * null.
     */
    private String uid;
    private String name;
    private String avatarUrl;
    private String inviteCode;
    private String inviteCodeUrl;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteCodeUrl() {
        return inviteCodeUrl;
    }
}
