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
}
