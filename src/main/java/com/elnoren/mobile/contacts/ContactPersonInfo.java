/*
 * A person record whose uid and name are set by the constructor. Among the other fields only pic,
 * showType and canDel have setters; the rest are only read here. Parcelable works by writing the
 * whole object as one Serializable, so parceling goes through Java serialization and every field,
 * userFlowerData included, must be serializable or writing throws. Unparceling therefore produces
 * a new object, not the one that was written.
 */
package com.elnoren.mobile.contacts;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.resource.flower.UserFlowerData;

import java.io.Serializable;

/**
 * A person of the address book.
 */
public class ContactPersonInfo implements Serializable, Parcelable {

    /**
     * Also the fallback for the shown name.
     */
    private String uid;
    private String name;

    public ContactPersonInfo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /** The name shown in chats: the name, or the uid when there is none. */
    public String getShowName(Context context) {
        // A null or empty name falls back to the uid: name "" with uid "u1" gives "u1".
        return name == null || name.isEmpty() ? uid : name;
    }
    private String puid;
    private String gid;
    private String showDesc;
    private String schoolname;
    private long insertTime;
    private int resCount;
    private UserFlowerData userFlowerData;
    private int showType;
    /**
     * True unless setCanDel turns it off.
     */
    private boolean canDel = true;

    public String getPuid() {
        return puid;
    }

    /** The id of the user's person group this person is in. */
    public String getGid() {
        return gid;
    }

    public String getShowDesc() {
        return showDesc;
    }

    public String getSchoolname() {
        return schoolname;
    }

    /** When the person was added (followed), in milliseconds. */
    public long getInsertTime() {
        return insertTime;
    }

    public int getResCount() {
        return resCount;
    }

    public UserFlowerData getUserFlowerData() {
        return userFlowerData;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are ignored; the object and all its fields go through serialization.
        dest.writeSerializable(this);
    }

    public static final Creator<ContactPersonInfo> CREATOR = new Creator<ContactPersonInfo>() {
        @Override
        public ContactPersonInfo createFromParcel(Parcel in) {
            // Reads back the object written by writeToParcel and casts it.
            return (ContactPersonInfo) in.readSerializable();
        }

        @Override
        public ContactPersonInfo[] newArray(int size) {
            return new ContactPersonInfo[size];
        }
    };
}
