package com.elnoren.mobile.clouddisk;

import com.elnoren.mobile.resource.Resource;
import com.fanzhou.common.GsonHelper;

import java.io.Serializable;
import java.util.List;

/**
 * A file or folder of a user's cloud disk, as the cloud disk server lists it.
 */
public class CloudDiskFile implements Serializable {

    /** One page of a folder's list. */
    public static class Page {
        /**
         * The folder's number of pages; loading more stops once the page shown reaches it.
         */
        public int pageCount;
        public List<CloudDiskFile> list;
    }

    private String id;
    private String name;
    private String parentPath;
    private long size;
    private String puid;
    private boolean isfile;
    private long modtime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentPath() {
        return parentPath;
    }

    public long getSize() {
        return size;
    }

    public String getPuid() {
        return puid;
    }

    public boolean isFile() {
        return isfile;
    }

    public long getModtime() {
        return modtime;
    }

    /** The file as an entry of the user's resources (cataid 100000019, keyed by the file id). */
    public Resource toResource() {
        Resource resource = new Resource();
        resource.setCataid("100000019");
        resource.setKey(id);
        resource.setContent(GsonHelper.getInstance().toJson(YunPanConverter.toYunPan(this)));
        return resource;
    }
}
