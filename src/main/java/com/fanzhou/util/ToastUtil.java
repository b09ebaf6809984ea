/*
 * Shows toasts; every overload except showLongToast ends in showToast(Context, String) with the
 * short duration, and resource ids are turned into text through the context first.
 */
package com.fanzhou.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showResToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    /**
     * Same as showResToast; Java picks this overload for an int argument and the String one
     * otherwise.
     */
    public static void showToast(Context context, int resId) {
        showResToast(context, resId);
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showText(Context context, String text) {
        showToast(context, text);
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
