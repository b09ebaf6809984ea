/*
 * Carries the attachments, mode, source type and source data of a forward between screens as a
 * Parcelable. The attachments cross the parcel as one Gson JSON string and the source data as a
 * Serializable.
 */
package com.elnoren.mobile.forward;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.Attachment;
import com.fanzhou.common.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * What a forward sends: its attachments, its mode and where it comes from.
 */
public class ForwardParams implements Parcelable {

    private ArrayList<Attachment> attachmentList;
    private int forwardMode;
    private int sourceType;
    private SourceData sourceData;

    public ForwardParams() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: JSON string, mode, type, source
     * data; changing one order without the other misreads the parcel.
     */
    protected ForwardParams(Parcel in) {
        attachmentList = GsonHelper.getInstance().fromJson(in.readString(), new TypeToken<ArrayList<Attachment>>() {
        }.getType());
        forwardMode = in.readInt();
        sourceType = in.readInt();
        sourceData = (SourceData) in.readSerializable();
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        // The field is an ArrayList, so any List, such as Collections.singletonList, is copied
        // into one; null stays null.
        this.attachmentList = attachmentList == null ? null : new ArrayList<>(attachmentList);
    }

    public void setForwardMode(int forwardMode) {
        this.forwardMode = forwardMode;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public SourceData getSourceData() {
        return sourceData;
    }

    public void setSourceData(SourceData sourceData) {
        this.sourceData = sourceData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as Gson's JSON null and is read back as null.
        dest.writeString(GsonHelper.getInstance().toJson(attachmentList));
        dest.writeInt(forwardMode);
        dest.writeInt(sourceType);
        dest.writeSerializable(sourceData);
    }

    public static final Creator<ForwardParams> CREATOR = new Creator<ForwardParams>() {
        @Override
        public ForwardParams createFromParcel(Parcel in) {
            return new ForwardParams(in);
        }

        @Override
        public ForwardParams[] newArray(int size) {
            return new ForwardParams[size];
        }
    };
}
