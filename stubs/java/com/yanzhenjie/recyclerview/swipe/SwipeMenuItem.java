/*
 * Stand-in for com.yanzhenjie swipe recyclerview (not served): one button of a row's menu and its
 * label.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

public class SwipeMenuItem {

    private final Context context;
    CharSequence text;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setText(int resId) {
        text = context.getText(resId);
        return this;
    }
}
