/*
 * Parcelable creator for YunPan: createFromParcel hands the parcel to YunPan's constructor, and
 * newArray gives an empty typed array.
 */
package com.elnoren.mobile.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a YunPan from its parcel.
 */
class YunPanCreator implements Parcelable.Creator<YunPan> {

    @Override
    public YunPan createFromParcel(Parcel in) {
        return new YunPan(in);
    }

    @Override
    public YunPan[] newArray(int size) {
        return new YunPan[size];
    }
}
