/*
 * Carries a folder's conversation rows to another screen as a Parcelable list.
 */
package com.elnoren.mobile.chat.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.chat.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation folders: a folder's conversations travel to its screen as a FolderCache.
 */
public class ConversationFolderManager {

    public static class FolderCache implements Parcelable {

        /**
         * Holds its own copy: the constructor adds the given rows instead of keeping the caller's
         * list.
         */
        public List<ConversationInfo> conversionInfoList = new ArrayList<ConversationInfo>();

        /**
         * The list passed in must not be null, since its rows are added with addAll.
         */
        public FolderCache(List<ConversationInfo> conversations) {
            conversionInfoList.addAll(conversations);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each row is written through ConversationInfo.writeToParcel; createFromParcel reads
            // them back with the same CREATOR and copies them into a new cache.
            dest.writeTypedList(conversionInfoList);
        }

        public static final Creator<FolderCache> CREATOR = new Creator<FolderCache>() {
            @Override
            public FolderCache createFromParcel(Parcel in) {
                return new FolderCache(in.createTypedArrayList(ConversationInfo.CREATOR));
            }

            @Override
            public FolderCache[] newArray(int size) {
                return new FolderCache[size];
            }
        };
    }
}
