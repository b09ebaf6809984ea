/*
 * Describes a catalogue resource attached to something: its category, catalogue id and aid,
 * chapter title, logo, link, description and pictures, plus nested settings. Only the catalogue
 * id, aid and chapter title have setters, so code that builds one by hand can fill just those
 * three.
 */
package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * A subject (a resource of a catalogue) as an attachment: category 0 is a resource named by its
 * catalogue id and aid.
 */
public class AttSubject implements Serializable {

    private int category;
    private String unifiedCateID;
    private String aid;
    private String chapterTitle;

    public int getCategory() {
        return category;
    }

    public String getUnifiedCateID() {
        return unifiedCateID;
    }

    /**
     * The catalogue id and aid together name the resource when category is 0; set both, or the
     * pair is incomplete.
     */
    public void setUnifiedCateID(String unifiedCateID) {
        this.unifiedCateID = unifiedCateID;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    /**
     * Null unless the sent data has settings; SubjectSettings is Serializable, so it travels with
     * this object.
     */
    private SubjectSettings settings;
    private String transferKey;
    private String chapterLogo;
    private String chapterLink;
    private String chapterDescription;
    private String imgs;

    public SubjectSettings getSettings() {
        return settings;
    }

    public String getTransferKey() {
        return transferKey;
    }

    public String getChapterLogo() {
        return chapterLogo;
    }

    public String getChapterLink() {
        return chapterLink;
    }

    public String getChapterDescription() {
        return chapterDescription;
    }

    public String getImgs() {
        return imgs;
    }
}
