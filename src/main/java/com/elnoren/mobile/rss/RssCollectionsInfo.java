package com.elnoren.mobile.rss;

/**
 * A subscribed site (channel collection) among the user's resources.
 */
public class RssCollectionsInfo {

    /**
     * Together these three fields identify a row in RssCollectionCache.
     */
    private String siteId;
    private String unitId;
    private String owner;

    public String getSiteId() {
        return siteId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getOwner() {
        return owner;
    }
}
