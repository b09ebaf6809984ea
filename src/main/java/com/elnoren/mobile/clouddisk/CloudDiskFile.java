package com.elnoren.mobile.clouddisk;

import java.io.Serializable;

/**
 * A file (or folder) of the user's cloud disk.
 */
public class CloudDiskFile implements Serializable {

    private String id;
    private String name;
    private String size;
    private boolean isfile;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    /** True for a file, false for a folder. */
    public boolean isfile() {
        return isfile;
    }
}
