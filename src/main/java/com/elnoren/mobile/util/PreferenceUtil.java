/*
 * get() and put() choose the SharedPreferences getter or putter by the runtime type of the default
 * or value, and store anything else as its toString(). A read must use a default of the stored
 * type: a value stored as 5 (Integer) and read with 5L fails with SharedPreferences'
 * ClassCastException. putValue and getValue narrow both to String.
 */
package com.elnoren.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's shared preferences; the type of a value is that of the default
 * it is read with (Integer, Long, Boolean, Float or String).
 */
public class PreferenceUtil {

    private static final String PREFS = "app_settings";

    public static Object get(Context context, String key, Object defValue) {
        SharedPreferences prefs = prefs(context);
        if (defValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return prefs.getLong(key, (Long) defValue);
        } else if (defValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return prefs.getFloat(key, (Float) defValue);
        }
        // Any other default type becomes its string: a Double 1.5 default reads back the String
        // "1.5", not a Double.
        return prefs.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Storing null is treated by SharedPreferences as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit() writes synchronously on the calling thread; its result is ignored.
        editor.commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, String value) {
        put(context, key, value);
    }

    public static Object getValue(Context context, String key, String defValue) {
        return get(context, key, defValue);
    }
}
