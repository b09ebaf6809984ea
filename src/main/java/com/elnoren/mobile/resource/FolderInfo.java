package com.elnoren.mobile.resource;

/**
 * Content of a folder entry of the user's resources.
 */
public class FolderInfo {

    private String folderName;

    public String getFolderName() {
        return folderName;
    }

    /**
     * 0 until setCfid is called.
     */
    private long cfid;

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /** The id of this folder: the cfid its entries carry. */
    public long getCfid() {
        return cfid;
    }

    public void setCfid(long cfid) {
        this.cfid = cfid;
    }
}
