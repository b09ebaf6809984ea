/*
 * A bean for the content of a group entry, written only through setters. It has no getters and no
 * logic, so every value is stored exactly as given.
 */
package com.elnoren.mobile.resource;

/**
 * Content of a group resource entry.
 */
public class ResGroup {

    private String id;
    private String bbsid;
    private String name;
    /**
     * photoList is a single String rather than a list; it is stored as given, with no splitting.
     */
    private String photoList;
    private String createrId;
    private String createRealName;
    /**
     * A long taken as given; the class neither converts it nor assumes a unit.
     */
    private long createTime;
    private String sinfo;
    private String summary;

    public void setId(String id) {
        this.id = id;
    }

    public void setBbsid(String bbsid) {
        this.bbsid = bbsid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoList(String photoList) {
        this.photoList = photoList;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public void setCreateRealName(String createRealName) {
        this.createRealName = createRealName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setSinfo(String sinfo) {
        this.sinfo = sinfo;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
