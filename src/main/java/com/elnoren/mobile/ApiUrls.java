package com.elnoren.mobile;

import android.net.Uri;

/**
 * The addresses of the app's server calls.
 */
public class ApiUrls {

    public static String getLiveStatusUrl(String streamName, String vdoid) {
        return "http://api.example/live/status?streamName=" + Uri.encode(streamName) + "&vdoid=" + Uri.encode(vdoid);
    }

    /** POST streamName, vdoid and recordState. */
    public static String getFinishLiveUrl() {
        return "http://api.example/live/finish";
    }
}
