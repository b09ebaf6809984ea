package com.elnoren.mobile.group.topic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a TopicFolderListResult back from a Parcel.
 */
class TopicFolderListResultCreator implements Parcelable.Creator<TopicFolderListResult> {

    @Override
    public TopicFolderListResult createFromParcel(Parcel in) {
        return new TopicFolderListResult(in);
    }

    @Override
    public TopicFolderListResult[] newArray(int size) {
        return new TopicFolderListResult[size];
    }
}
