/*
 * Holds a department's id and name and carries them between screens as an intent extra. Parceling
 * goes through Java serialization: writeToParcel writes the whole object as one Serializable and
 * CREATOR reads it back with a cast, so the two must stay paired and every field must stay
 * serializable.
 */
package com.elnoren.mobile.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A department of the user's unit in the address book (extra "dept").
 */
public class ContactsDepartmentInfo implements Serializable, Parcelable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<ContactsDepartmentInfo> CREATOR = new Creator<ContactsDepartmentInfo>() {
        @Override
        public ContactsDepartmentInfo createFromParcel(Parcel in) {
            return (ContactsDepartmentInfo) in.readSerializable();
        }

        @Override
        public ContactsDepartmentInfo[] newArray(int size) {
            return new ContactsDepartmentInfo[size];
        }
    };
}
