package com.elnoren.mobile.resource;

/**
 * A public account (talent) the user may subscribe to.
 */
public class TalentData {

    private String puid;

    public String getPuid() {
        return puid;
    }
}
