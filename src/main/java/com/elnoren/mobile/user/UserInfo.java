package com.elnoren.mobile.user;

/**
 * The signed-in user, as the sign-in server sends it.
 */
public class UserInfo {

    private String id;
    private String name;
    private String realName;
    private String unitId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRealName() {
        return realName;
    }

    public String getUnitId() {
        return unitId;
    }
}
