/*
 * A plain holder of one catalogue's access settings. It is filled only through setters; it has no
 * getters and no logic of its own.
 */
package com.elnoren.mobile.resource;

/**
 * How a catalogue (cataid) of the resource list may be used, as the channel list sends it.
 */
public class ResControl {

    private String accountKey;
    /**
     * available, loginId and needLogin are kept as the raw ints handed to their setters, while
     * usable is a String. The class checks no values and converts nothing between them.
     */
    private int available;
    private String cataName;
    private String cataid;
    private int loginId;
    private String loginUrl;
    private int needLogin;
    private String otherConfig;
    private String usable;

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public void setCataName(String cataName) {
        this.cataName = cataName;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public void setOtherConfig(String otherConfig) {
        this.otherConfig = otherConfig;
    }

    public void setUsable(String usable) {
        this.usable = usable;
    }
}
