package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * A file or link attached to a topic.
 */
public class Attachment implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
