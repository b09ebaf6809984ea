/*
 * Holds a group the user belongs to, as both Parcelable and Serializable. The Parcel form carries
 * only id and name, written by writeToParcel and read back in the same order by the protected
 * constructor through CREATOR; Java serialization carries every field.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group the user belongs to, as the group server sends it.
 */
public class Group implements Parcelable, java.io.Serializable {

    private String id;
    private String name;

    public Group() {
    }

    /**
     * Reads id then name, matching writeToParcel; a field added to one side must go in at the same
     * place on the other.
     */
    protected Group(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    /**
     * bbsid, check and showPic are not in the Parcel, so a Group passed as Parcelable arrives with
     * bbsid null and both ints 0.
     */
    private String bbsid;

    /** The id of the group's topic board. */
    public String getBbsid() {
        return bbsid;
    }

    private int check;
    private int showPic;

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public int getShowPic() {
        return showPic;
    }

    public void setShowPic(int showPic) {
        this.showPic = showPic;
    }
}
