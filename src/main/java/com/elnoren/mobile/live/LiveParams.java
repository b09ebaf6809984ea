/*
 * Carries a live's nine strings between screens as a Parcelable: setters and getters hold them,
 * writeToParcel flattens them in a fixed order, and CREATOR with the Parcel constructor rebuilds
 * them in that same order.
 */
package com.elnoren.mobile.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live as its screens get it (extra and argument "live_params"): title, introduction (HTML),
 * stream, the address the player pulls it from, its anchor and class.
 */
public class LiveParams implements Parcelable {
    /**
     * Any field may be null; writeString and readString carry a null through unchanged.
     */
    private String liveTitle;
    private String liveIntroduce;
    private String streamName;
    private String vdoid;
    private String pullUrl;
    private String puid;
    private String anchorName;
    private String anchorAvatar;
    private String classId;

    public LiveParams() {
    }

    public String getLiveTitle() { return liveTitle; }
    public void setLiveTitle(String liveTitle) { this.liveTitle = liveTitle; }
    public String getLiveIntroduce() { return liveIntroduce; }
    public void setLiveIntroduce(String liveIntroduce) { this.liveIntroduce = liveIntroduce; }
    public String getStreamName() { return streamName; }
    public void setStreamName(String streamName) { this.streamName = streamName; }
    public String getVdoid() { return vdoid; }
    public void setVdoid(String vdoid) { this.vdoid = vdoid; }
    public String getPullUrl() { return pullUrl; }
    public void setPullUrl(String pullUrl) { this.pullUrl = pullUrl; }
    /** The anchor's uid. */
    public String getPuid() { return puid; }
    public void setPuid(String puid) { this.puid = puid; }
    public String getAnchorName() { return anchorName; }
    public void setAnchorName(String anchorName) { this.anchorName = anchorName; }
    public String getAnchorAvatar() { return anchorAvatar; }
    public void setAnchorAvatar(String anchorAvatar) { this.anchorAvatar = anchorAvatar; }
    public String getClassId() { return classId; }
    public void setClassId(String classId) { this.classId = classId; }

    /**
     * Reads must follow writeToParcel's order exactly, since parcel strings carry no names:
     * swapping two lines, or adding a field on one side only, shifts every later value, so puid
     * could come back holding anchorName.
     */
    protected LiveParams(Parcel in) {
        liveTitle = in.readString();
        liveIntroduce = in.readString();
        streamName = in.readString();
        vdoid = in.readString();
        pullUrl = in.readString();
        puid = in.readString();
        anchorName = in.readString();
        anchorAvatar = in.readString();
        classId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveTitle);
        dest.writeString(liveIntroduce);
        dest.writeString(streamName);
        dest.writeString(vdoid);
        dest.writeString(pullUrl);
        dest.writeString(puid);
        dest.writeString(anchorName);
        dest.writeString(anchorAvatar);
        dest.writeString(classId);
    }

    /**
     * Zero because the parcel holds only strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this static field up by name to rebuild a LiveParams, as getParcelableExtra in
     * LiveActivity does; renaming or removing it breaks unparcelling.
     */
    public static final Creator<LiveParams> CREATOR = new Creator<LiveParams>() {
        @Override
        public LiveParams createFromParcel(Parcel in) {
            return new LiveParams(in);
        }

        @Override
        public LiveParams[] newArray(int size) {
            return new LiveParams[size];
        }
    };
}
