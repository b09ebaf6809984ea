/*
 * Holds a group's image view that stores a style value and loads its picture from a URL.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.widget.ImageView;

import com.fanzhou.util.ActivityUtils;

/**
 * A group's picture, drawn in a style (1: round).
 */
public class GroupAvatar extends ImageView {

    private int style;

    public GroupAvatar(Context context) {
        super(context);
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Delegates to ActivityUtils with this view as the target, passing defaultRes along.
     */
    public void loadImage(String url, int defaultRes) {
        ActivityUtils.loadImage(getContext(), url, this, defaultRes);
    }
}
