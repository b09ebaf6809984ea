/*
 * Rebuilds EmailYunAtt objects from a Parcel through its Parcel constructor, and allocates arrays
 * of them for Parcelable.
 */
package com.elnoren.email.bean;

import android.os.Parcel;
import android.os.Parcelable;

class EmailYunAttCreator implements Parcelable.Creator<EmailYunAtt> {

    @Override
    public EmailYunAtt createFromParcel(Parcel source) {
        return new EmailYunAtt(source);
    }

    @Override
    public EmailYunAtt[] newArray(int size) {
        return new EmailYunAtt[size];
    }
}
