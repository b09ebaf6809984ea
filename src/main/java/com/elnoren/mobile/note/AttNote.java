/*
 * A note's id, title, text, images, share link and creator, carried as an attachment. The fields
 * have only getters and no setter or constructor, so their values are filled from outside these
 * methods.
 */
package com.elnoren.mobile.note;

import java.io.Serializable;
import java.util.List;

/**
 * A note as an attachment.
 */
public class AttNote implements Serializable {

    private String cid;
    private String title;
    private String contentTxt;
    /**
     * The getter hands back this same list, so a caller that changes it also changes this note.
     */
    private List<String> images;
    private String shareUrl;
    private String creatorId;
    private String creatorName;

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getContentTxt() {
        return contentTxt;
    }

    public List<String> getImages() {
        return images;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }
}
