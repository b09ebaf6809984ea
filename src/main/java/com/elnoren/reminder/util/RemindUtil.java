/*
 * Keeps reminders in a private preferences file. Each reminder is saved under its numeric id as a
 * JSON string of creation time, ring time and detail, with a counter of the next free id beside
 * them. createReminds hands out ids from that counter and writes all entries in one edit.
 * updateRemind finds entries by creation time, not id, and keeps each one's ring time.
 */
package com.elnoren.reminder.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.reminder.bean.RemindBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Saves reminders on the device, each with the JSON of what it reminds of (its detail).
 */
public class RemindUtil {

    private static final String PREFS = "reminds";
    private static final String NEXT_ID = "next_id";

    /** Saves the reminders with the detail; answers the same beans, each with its new id. */
    public static List<RemindBean> createReminds(Context context, ArrayList<RemindBean> beans, String detail) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Ids start at 1 when no counter is saved; with a counter of 5 and two beans, they get ids
        // 5 and 6 and the counter becomes 7.
        long id = prefs.getLong(NEXT_ID, 1);
        for (RemindBean bean : beans) {
            bean.setId(id++);
            editor.putString(String.valueOf(bean.getId()), toJson(bean.getCreatTime(), bean.getRemindTime(), detail));
        }
        editor.putLong(NEXT_ID, id).apply();
        return beans;
    }

    /** Puts the new detail on the saved reminder made at creatTime. */
    public static void updateRemind(Context context, long creatTime, String detail) {
        SharedPreferences prefs = prefs(context);
        // Every entry whose creation time matches is rewritten, so all reminders sharing one
        // creation time take the new detail.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // The counter entry is stored as a long, not a string, and is passed over here.
            if (!(entry.getValue() instanceof String)) {
                continue;
            }
            try {
                JSONObject json = new JSONObject((String) entry.getValue());
                if (json.optLong("creatTime") == creatTime) {
                    prefs.edit().putString(entry.getKey(),
                            toJson(creatTime, json.optLong("remindTime"), detail)).apply();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static String toJson(long creatTime, long remindTime, String detail) {
        try {
            return new JSONObject().put("creatTime", creatTime).put("remindTime", remindTime)
                    .put("detail", detail).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
