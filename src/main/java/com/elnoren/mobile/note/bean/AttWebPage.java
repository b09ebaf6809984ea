package com.elnoren.mobile.note.bean;

import java.io.Serializable;

/**
 * A web page as an attachment.
 */
public class AttWebPage implements Serializable {

    /**
     * Only getters; nothing in this class sets url or title.
     */
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
