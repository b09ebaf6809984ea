package com.elnoren.mobile.resource;

/**
 * Content of a resource entry (see ContentParser).
 */
public class Region {

    /**
     * The name titleOf shows for this kind of entry.
     */
    private String name;
    private String creatorName;

    public String getName() {
        return name;
    }

    public String getCreatorName() {
        return creatorName;
    }
}
