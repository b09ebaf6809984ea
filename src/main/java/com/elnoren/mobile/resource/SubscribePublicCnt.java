package com.elnoren.mobile.resource;

/**
 * How many subscribe to a public account (by puid).
 */
public class SubscribePublicCnt {

    private String puid;

    /**
     * Number of subscribers of the account that puid names.
     */
    private int cnt;

    public String getPuid() {
        return puid;
    }

    public int getCnt() {
        return cnt;
    }
}
