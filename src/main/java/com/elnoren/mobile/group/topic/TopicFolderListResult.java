/*
 * Holds a topic folder list response: a result code, a message, an error message and the folder
 * list. The folder manager uses it as the Gson target when parsing the server's JSON, and it can
 * also travel in a Parcel.
 */
package com.elnoren.mobile.group.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.group.TopicFolder;

import java.util.List;

public class TopicFolderListResult implements Parcelable {
    private int result;
    private String errorMsg;
    private String message;
    private List<TopicFolder> data;

    /**
     * Fields are read in the order result, data, message, errorMsg; this must match writeToParcel
     * exactly, or the values shift into the wrong fields.
     */
    protected TopicFolderListResult(Parcel in) {
        result = in.readInt();
        data = in.createTypedArrayList(TopicFolder.CREATOR);
        message = in.readString();
        errorMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        // writeTypedList writes the folders through TopicFolder's own parceling, matching the
        // createTypedArrayList read above.
        dest.writeTypedList(data);
        dest.writeString(message);
        dest.writeString(errorMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this creator to rebuild instances, and that creation is handled by a separate
     * creator class.
     */
    public static final Creator<TopicFolderListResult> CREATOR = new TopicFolderListResultCreator();

    /**
     * Msg is backed by the message field, while errorMsg is kept separately; the manager reads the
     * first on success and the second on failure.
     */
    public String getMsg() {
        return message;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<TopicFolder> getData() {
        return data;
    }

    public void setData(List<TopicFolder> folders) {
        this.data = folders;
    }
}
