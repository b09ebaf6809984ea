package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;

/**
 * The subscription list last shown, so that the search screen can look through it.
 */
public class ResourceListCache {

    /**
     * One instance per process, so the list screen and the search screen read the same list.
     */
    private static final ResourceListCache INSTANCE = new ResourceListCache();

    private ArrayList<Resource> cachedResources;

    public static ResourceListCache getInstance() {
        return INSTANCE;
    }

    /** The list itself, not a copy; null when no list was shown. */
    public ArrayList<Resource> getCachedResources() {
        return cachedResources;
    }

    public void setCachedResources(ArrayList<Resource> resources) {
        // Keeps the reference, so later changes to that list show through to readers.
        cachedResources = resources;
    }
}
