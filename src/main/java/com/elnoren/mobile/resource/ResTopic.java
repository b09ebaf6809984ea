/*
 * A bean for the content of a topic entry. Only title and createrName have getters, and titleOf
 * reads the title. The ids, circle name, share URL, images and summary are set but never read in
 * this class.
 */
package com.elnoren.mobile.resource;

/**
 * Content of a resource entry (see ContentParser).
 */
public class ResTopic {

    private String title;
    private String createrName;

    public String getTitle() {
        return title;
    }

    public String getCreaterName() {
        return createrName;
    }

    /**
     * id, circleId and bbsid are kept as the Strings given, with no parsing or checks.
     */
    private String id;
    private String circleId;
    private String bbsid;
    private String circleName;
    private String shareUrl;
    private String createrId;
    /**
     * setImgs keeps the caller's list reference rather than a copy, so later changes the caller
     * makes to that list appear here.
     */
    private java.util.List<String> imgs;
    private String summary;

    public void setId(String id) {
        this.id = id;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setBbsid(String bbsid) {
        this.bbsid = bbsid;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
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
