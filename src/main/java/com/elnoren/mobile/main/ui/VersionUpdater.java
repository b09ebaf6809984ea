/*
 * check stores the installed version code and name in AppVersionInfo, then starts
 * UpdateCheckThread. loadVersionInfo fetches a URL and, when the answer's "result" is 1, fills
 * Global.verName and Global.updateInfo. messageHandler shows a dialog on message 1 only if cancel
 * has not been called, the activity is not finishing and verName is not empty.
 */
package com.elnoren.mobile.main.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elnoren.document.Global;
import com.elnoren.mobile.yanchengshi.R;
import com.elnoren.util.AppVersionInfo;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the version server whether a newer version exists (UpdateCheckThread) and shows it.
 * messageHandler gets 0 when the check starts and 1 when it is done, unless cancelled.
 */
public class VersionUpdater {

    final Activity activity;
    /**
     * cancel sets this flag, and it is read when the handler runs.
     */
    volatile boolean cancelled;
    AlertDialog dialog;

    /**
     * Bound to the main looper, so the dialog is built on the main thread whichever thread sends
     * the message.
     */
    final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 shows nothing. Message 1 shows a dialog whose title is built from verName
            // and whose text is updateInfo.
            if (msg.what == 1 && !cancelled && !activity.isFinishing() && !StringUtil.isEmpty(Global.verName)) {
                dialog = new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.version_update_title, Global.verName))
                        .setMessage(Global.updateInfo)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }
    };

    VersionUpdater(Activity activity) {
        this.activity = activity;
    }

    void check() {
        try {
            // Flags 0 asks for the basic package information only, which is enough for the version
            // code and name.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            AppVersionInfo.versionCode = info.versionCode;
            AppVersionInfo.versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package cannot be found, no version is stored and no check thread starts.
            return;
        }
        new UpdateCheckThread(this).start();
    }

    void cancel() {
        cancelled = true;
    }

    /** Fills Global.verName and Global.updateInfo from the server's answer; leaves them when none is newer. */
    static void loadVersionInfo(String url) {
        // A null response leaves the globals as they were.
        String response = HttpUtil.getString(url, true);
        if (response == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // Any other result, including a missing one that optInt reads as 0, leaves earlier
            // values in place.
            if (json.optInt("result") == 1) {
                JSONObject msg = json.getJSONObject("msg");
                // optString gives "" when the key is missing, and an empty verName makes the
                // handler show no dialog.
                Global.verName = msg.optString("verName");
                Global.updateInfo = msg.optString("updateInfo");
            }
        } catch (JSONException e) {
            // no version information
        }
    }
}
