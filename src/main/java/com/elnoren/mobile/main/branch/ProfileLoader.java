/*
 * Fetches the signed-in user's profile from a URL built from the uid, on a new thread. The
 * response is parsed into a UserProfile, or null, and posted through a main-looper handler to the
 * callback. Set the callback before calling load, because the posted result is handed to it
 * directly.
 */
package com.elnoren.mobile.main.branch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;

import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.login.LoginManager;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the signed-in user's profile (invite code and its QR address) from the profile server
 * on a worker thread; the callback hears the profile, or null, on the main thread.
 */
class ProfileLoader {

    /**
     * The uid is appended directly to this prefix.
     */
    static final String PROFILE_URL = "http://api.example/apis/user/getUserProfile?uid=";

    interface ProfileLoadCallback {
        void onProfileLoaded(UserProfile profile);
    }

    /**
     * Bound to the main looper, so the callback runs on the main thread whichever thread calls
     * load.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProfileLoadCallback callback;

    void setCallback(ProfileLoadCallback callback) {
        this.callback = callback;
    }

    void load(Context context, LoaderManager loaderManager) {
        // The uid is read on the calling thread at the moment load is called.
        final String url = PROFILE_URL + LoginManager.getInstance(context).getUid();
        new Thread(() -> {
            final UserProfile profile = parse(HttpUtil.getString(url, true));
            // The callback field is read when the post runs, so the callback set most recently
            // receives the result.
            handler.post(() -> callback.onProfileLoaded(profile));
        }).start();
    }

    /**
     * Gives null for a null response, for malformed JSON, and for any "result" other than 1.
     * optInt gives 0 when the key is missing. For example, {"result":1,"msg":{...}} maps the "msg"
     * object through Gson, while {"result":0} gives null.
     */
    private static UserProfile parse(String response) {
        if (response == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("result") != 1) {
                return null;
            }
            return GsonHelper.getInstance().fromJson(json.getJSONObject("msg").toString(), UserProfile.class);
        } catch (JSONException e) {
            return null;
        }
    }
}
