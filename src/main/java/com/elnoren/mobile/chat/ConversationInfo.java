/*
 * An immutable conversation row that can be passed between screens as a Parcelable.
 */
package com.elnoren.mobile.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the conversation list: a chat with a person or a group, its shown name, the text of
 * its last message and that message's order (higher is newer).
 */
public class ConversationInfo implements Parcelable {

    private final String id;
    private final String name;
    private final boolean group;
    private final String lastMessage;
    private final long time;

    public ConversationInfo(String id, String name, boolean group, String lastMessage, long time) {
        this.id = id;
        this.name = name;
        this.group = group;
        this.lastMessage = lastMessage;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isGroup() {
        return group;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields go out in this order and createFromParcel reads them back in the same order;
        // changing one side without the other shifts every later value.
        dest.writeString(id);
        dest.writeString(name);
        // group travels as 1 or 0, and the reader takes only 1 as true.
        dest.writeInt(group ? 1 : 0);
        dest.writeString(lastMessage);
        dest.writeLong(time);
    }

    public static final Creator<ConversationInfo> CREATOR = new Creator<ConversationInfo>() {
        @Override
        public ConversationInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads line up with the constructor's
            // order: id, name, group, lastMessage, time.
            return new ConversationInfo(in.readString(), in.readString(), in.readInt() == 1, in.readString(),
                    in.readLong());
        }

        @Override
        public ConversationInfo[] newArray(int size) {
            return new ConversationInfo[size];
        }
    };
}
