/*
 * Holds one entry's metadata through plain getters and setters, and is Parcelable so it can pass
 * between Android components. writeToParcel and the protected Parcel constructor must handle the
 * fourteen fields in the same order and with matching types. Adding a field means changing both
 * methods at the same position. The boolean travels as one byte, and CREATOR delegates unparceling
 * to a separate creator class.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class YunPan implements Parcelable {
    private String suffix;
    /**
     * This is the only int field. Every other field except isfile is a string, including size and
     * modtime, so no parsing happens here.
     */
    private int fileNum;
    private String downPath;
    private String modtime;
    private String icon;
    private boolean isfile;
    private String size;
    private String id;
    private String authorUID;
    private String author;
    private String name;
    private String parentPath;
    private String puid;
    private String filetype;

    public YunPan() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public int getFileNum() {
        return fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isfile() {
        return isfile;
    }

    public void setIsfile(boolean isfile) {
        this.isfile = isfile;
    }

    public String getModtime() {
        return modtime;
    }

    public void setModtime(String time) {
        this.modtime = time;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAuthorUID() {
        return authorUID;
    }

    public void setAuthorUID(String authorUID) {
        this.authorUID = authorUID;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.suffix);
        dest.writeInt(this.fileNum);
        dest.writeString(this.downPath);
        dest.writeString(this.modtime);
        dest.writeString(this.icon);
        // The boolean is written as byte 1 or 0, and the constructor reads any nonzero byte as
        // true.
        dest.writeByte(this.isfile ? (byte) 1 : (byte) 0);
        dest.writeString(this.size);
        dest.writeString(this.id);
        dest.writeString(this.authorUID);
        dest.writeString(this.author);
        dest.writeString(this.name);
        dest.writeString(this.parentPath);
        dest.writeString(this.puid);
        dest.writeString(this.filetype);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A mismatch would shift every
     * later value into the wrong field.
     */
    protected YunPan(Parcel in) {
        this.suffix = in.readString();
        // fileNum is the only int, so it must stay second in both methods.
        this.fileNum = in.readInt();
        this.downPath = in.readString();
        this.modtime = in.readString();
        this.icon = in.readString();
        this.isfile = in.readByte() != 0;
        this.size = in.readString();
        this.id = in.readString();
        this.authorUID = in.readString();
        this.author = in.readString();
        this.name = in.readString();
        this.parentPath = in.readString();
        this.puid = in.readString();
        this.filetype = in.readString();
    }

    /**
     * Android finds this public static field by name when unparceling, so it must keep the name
     * CREATOR.
     */
    public static final Parcelable.Creator<YunPan> CREATOR = new YunPanCreator();
}
