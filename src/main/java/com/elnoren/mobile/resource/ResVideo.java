package com.elnoren.mobile.resource;

/**
 * Content of a resource entry (see ContentParser).
 */
public class ResVideo {

    /**
     * The title titleOf shows for a video entry.
     */
    private String title;
    private String creator;

    public String getTitle() {
        return title;
    }

    public String getCreator() {
        return creator;
    }
}
