package com.elnoren.fanya.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.fanya.common.model.User;
import com.fanzhou.common.GsonHelper;

/**
 * The course server's user of this device, kept in preferences.
 */
public class UserSession {

    private static final String PREFS = "fanya_user";
    private static final String KEY_USER = "user";

    /** Stores the user; null forgets the stored one. */
    public static void saveUser(Context context, User user) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (user == null) {
            editor.remove(KEY_USER);
        } else {
            editor.putString(KEY_USER, GsonHelper.getInstance().toJson(user));
        }
        // commit writes to disk before returning and blocks the caller while it does, unlike
        // apply.
        editor.commit();
    }

    public static User getUser(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER, null);
        // The user is stored as Gson JSON. No stored user gives null.
        return json == null ? null : GsonHelper.getInstance().fromJson(json, User.class);
    }

    /** The stored course user's puid, or null. */
    public static String getPuid(Context context) {
        User user = getUser(context);
        // Null when no user is stored.
        return user == null ? null : user.puid;
    }
}
