/*
 * Forms a tree of topic folders: each folder lists its sub folders in folders and can point up to
 * its parent. Parcelling serializes a folder together with its whole subtree, and the parent link
 * comes back null at every level, so the links must be set again after unparcelling.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A folder of a group's topics, with its sub folders. The parent link is not sent or parcelled
 * (it would make a cycle); the folder manager sets it after loading.
 */
public class TopicFolder implements Parcelable, Serializable {

    private int id;
    private String name;
    private List<TopicFolder> folders;
    /**
     * transient keeps the child-to-parent link out of Java serialization, so serializing one
     * folder writes only the folders below it.
     */
    private transient TopicFolder parentFolder;
    private int circleId;
    private int pid;
    private int unReadCount;

    public TopicFolder() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TopicFolder> getFolders() {
        return folders;
    }

    public void setFolders(List<TopicFolder> folders) {
        this.folders = folders;
    }

    public TopicFolder getParentFolder() {
        return parentFolder;
    }

    public void setParentFolder(TopicFolder parentFolder) {
        this.parentFolder = parentFolder;
    }

    /**
     * circleId and pid can be set but have no getter in this class.
     */
    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes this folder and, through folders, every sub folder below it, so the parcel grows
        // with the subtree.
        dest.writeSerializable(this);
    }

    public static final Creator<TopicFolder> CREATOR = new Creator<TopicFolder>() {
        @Override
        public TopicFolder createFromParcel(Parcel in) {
            return (TopicFolder) in.readSerializable();
        }

        @Override
        public TopicFolder[] newArray(int size) {
            return new TopicFolder[size];
        }
    };
}
