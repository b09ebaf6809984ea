/*
 * A bean for the content of a web-page entry. It is built from JSON text by parse, or filled
 * through setters. Only resTitle, resUrl and resUid can be read back.
 */
package com.elnoren.mobile.resource;

/**
 * Content of a web page resource entry.
 */
public class ResWeb {

    /**
     * The text titleOf shows for a web entry; when it is null, titleOf falls back to the catalogue
     * name or key.
     */
    private String resTitle;

    public String getResTitle() {
        return resTitle;
    }

    private String resLogo;
    private String resUrl;
    private String resUid;
    private String sourceConfig;
    private String _source_;
    private int toolbarType;
    private String summary;
    /**
     * A single String here, unlike the List<String> held by ResNote and ResTopic.
     */
    private String imgs;

    /** The web resource of its JSON content. */
    public static ResWeb parse(String json) {
        // Gson binds JSON keys to these field names, such as resTitle or _source_. A key with no
        // matching field is skipped, and a null json string gives a null result.
        return com.fanzhou.common.GsonHelper.getInstance().fromJson(json, ResWeb.class);
    }

    public void setResLogo(String resLogo) {
        this.resLogo = resLogo;
    }

    public void setResTitle(String resTitle) {
        this.resTitle = resTitle;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getResUid() {
        return resUid;
    }

    public void setResUid(String resUid) {
        this.resUid = resUid;
    }

    public void setSourceConfig(String sourceConfig) {
        this.sourceConfig = sourceConfig;
    }

    public void set_source_(String _source_) {
        this._source_ = _source_;
    }

    public void setToolbarType(int toolbarType) {
        this.toolbarType = toolbarType;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
