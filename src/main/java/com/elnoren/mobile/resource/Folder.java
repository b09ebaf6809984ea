package com.elnoren.mobile.resource;

import java.util.List;

/**
 * A node of the favourite folder tree: the folder entry, its content, its sub-folders and how
 * many entries it holds.
 */
public class Folder {

    private Resource resource;
    /**
     * Holds the cfid and name that the folder picker lists for this node.
     */
    private FolderInfo folderInfo;
    /**
     * May be null; FolderPickerDialog.addFolders then treats the node as having no sub-folders.
     */
    private List<Folder> subList;
    private int resourceCount;

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public FolderInfo getFolderInfo() {
        return folderInfo;
    }

    public void setFolderInfo(FolderInfo folderInfo) {
        this.folderInfo = folderInfo;
    }

    public List<Folder> getSubList() {
        return subList;
    }

    public void setSubList(List<Folder> subList) {
        this.subList = subList;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }
}
