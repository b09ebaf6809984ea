package com.elnoren.mobile.group.widget;

import com.elnoren.mobile.group.UserProfile;

import java.io.Serializable;

/**
 * A user card as it is forwarded: the user's id, name and avatar.
 */
public class UserForwordInfo implements Serializable {

    private String uid;
    private String name;
    private String avatarUrl;

    /**
     * Copies only id, name and avatar URL; the result is Serializable so it can travel in an
     * intent or bundle.
     */
    public static UserForwordInfo castUserInfo(UserProfile profile) {
        UserForwordInfo info = new UserForwordInfo();
        info.uid = profile.getUid();
        info.name = profile.getName();
        info.avatarUrl = profile.getAvatarUrl();
        return info;
    }

    public String getUid() {
        return uid;
    }
}
