package com.elnoren.mobile.resource;

/**
 * Content of a folder entry of the user's resources.
 */
public class FolderInfo {

    private String folderName;

    public String getFolderName() {
        return folderName;
    }

    private Long cfid;

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public Long getCfid() {
        return cfid;
    }

    public void setCfid(Long cfid) {
        this.cfid = cfid;
    }
}
