/*
 * Carries an attachment's remote address, size text and file name between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must use the same field order, address then
 * size then name. If they differ, values land in the wrong fields when the object is read back.
 */
package com.elnoren.email.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EmailYunAtt implements Parcelable {
    public String remoteURl;//网盘邮件附件地址
    public String attachSize;//附件大小
    public String attachName;//附件文件名

    public String getRemoteURl() {
        return remoteURl;
    }

    public void setRemoteURl(String remoteURl) {
        this.remoteURl = remoteURl;
    }

    public String getAttachSize() {
        return attachSize;
    }

    public void setAttachSize(String attachSize) {
        this.attachSize = attachSize;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remoteURl);
        dest.writeString(this.attachSize);
        dest.writeString(this.attachName);
    }

    public EmailYunAtt() {
    }

    protected EmailYunAtt(Parcel in) {
        this.remoteURl = in.readString();
        this.attachSize = in.readString();
        this.attachName = in.readString();
    }

    @Override
    public int describeContents() {
        // Nothing here holds file descriptors, so no special contents are reported.
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR when reading the type back from a Parcel.
     */
    public static final Parcelable.Creator<EmailYunAtt> CREATOR = new EmailYunAttCreator();
}
