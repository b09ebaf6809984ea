package com.elnoren.mobile;

import android.net.Uri;

/**
 * Addresses of the app's server calls.
 */
public class ApiUrls {

    static final String API_HOST = "http://api.example/apis/";

    public static String getVersionInfoUrl(String versionCode) {
        return API_HOST + "version/getVersionInfo?versionCode=" + versionCode;
    }

    public static String getResourceListUrl(String uid) {
        return API_HOST + "resource/getResourceList?uid=" + uid;
    }

    public static String getGroupListUrl(String uid) {
        return API_HOST + "group/getMyGroups?uid=" + uid;
    }

    public static String getFlowerCountUrl(String uid) {
        return API_HOST + "flower/getFlowerCount?uid=" + uid;
    }

    public static String getFanyaFlowerCountUrl(String uid) {
        return API_HOST + "fanya/getFlowerCount?uid=" + uid;
    }

    public static String getLiveStatusUrl(String streamName, String vdoid) {
        return "http://api.example/live/status?streamName=" + Uri.encode(streamName) + "&vdoid=" + Uri.encode(vdoid);
    }

    /** POST streamName, vdoid and recordState. */
    public static String getFinishLiveUrl() {
        return "http://api.example/live/finish";
    }
}
