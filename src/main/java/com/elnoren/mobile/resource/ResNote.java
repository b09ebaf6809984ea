/*
 * A bean for the content of a note entry. Only title and createrName can be read back, and titleOf
 * in ResourceFolderFragment uses the title. The other fields are set but never read here.
 */
package com.elnoren.mobile.resource;

/**
 * Content of a resource entry (see ContentParser).
 */
public class ResNote {

    private String title;
    private String createrName;

    public String getTitle() {
        return title;
    }

    public String getCreaterName() {
        return createrName;
    }

    private String cid;
    private String shareUrl;
    private String createrId;
    /**
     * setImgs stores the caller's list reference without copying it, so later changes the caller
     * makes to that list show here.
     */
    private java.util.List<String> imgs;
    private String summary;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public void setImgs(java.util.List<String> imgs) {
        this.imgs = imgs;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
