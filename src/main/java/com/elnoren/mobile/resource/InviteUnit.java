package com.elnoren.mobile.resource;

/**
 * A unit the user was invited to, as the invite-unit list sends it.
 */
public class InviteUnit {

    /**
     * There are no setters; the class only carries values for reading.
     */
    private int isActive;
    private String displayname;
    private String dwcode;
    private String weburl;

    public int getIsActive() {
        return isActive;
    }

    public String getDisplayname() {
        return displayname;
    }

    public String getDwcode() {
        return dwcode;
    }

    public String getWeburl() {
        return weburl;
    }
}
