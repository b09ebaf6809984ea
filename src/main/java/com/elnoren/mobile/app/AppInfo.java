package com.elnoren.mobile.app;

/**
 * An app (subject, library service) the user added to the resources.
 */
public class AppInfo {

    /**
     * AppInfoResolver stores the whole object as JSON and rebuilds it from that JSON, so renaming
     * a field changes what stored rows read back.
     */
    private String aid;
    private String name;
    private String author;
    private String owner;
    private String unitId;
    private int needLogin;

    public String getAid() {
        return aid;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getOwner() {
        return owner;
    }

    public String getUnitId() {
        return unitId;
    }

    /** 1 when the app may only be opened by a signed-in user. */
    public int getNeedLogin() {
        return needLogin;
    }

    private String appId;
    private String cataId;

    public String getAppId() {
        return appId;
    }

    /** The catalogue the app belongs to (100000001 for a subject). */
    public String getCataId() {
        return cataId;
    }
}
