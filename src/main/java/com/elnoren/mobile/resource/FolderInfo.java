package com.elnoren.mobile.resource;

/**
 * Content of a folder entry of the user's resources.
 */
public class FolderInfo {

    private String folderName;

    public String getFolderName() {
        return folderName;
    }
}
