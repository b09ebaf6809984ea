/*
 * A single shared instance holding an unread count per tab tag, with one listener. Setting a count
 * stores it and tells the listener right away. Stored counts can be read back later to redraw
 * labels.
 */
package com.elnoren.mobile.main.ui;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Unread counts shown on the main screen's tabs, by tab tag; its listener redraws a tab.
 */
public class TabStateManager {

    public interface OnTabStateChangedListener {
        void onTabStateChanged(String tag, int unreadCount);
    }

    private static TabStateManager instance;

    private final Map<String, Integer> unreadCounts = new HashMap<>();
    private OnTabStateChangedListener listener;

    /**
     * Creation is synchronized, so threads calling this at the same time still get one instance.
     */
    public static synchronized TabStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new TabStateManager();
        }
        return instance;
    }

    public void setListener(OnTabStateChangedListener listener) {
        this.listener = listener;
    }

    public int getUnreadCount(String tag) {
        Integer count = unreadCounts.get(tag);
        // A tag that has never been set reads as 0.
        return count == null ? 0 : count;
    }

    public void setUnreadCount(String tag, int count) {
        unreadCounts.put(tag, count);
        // Without a listener the count is still stored and can be replayed later through
        // getUnreadCount.
        if (listener != null) {
            listener.onTabStateChanged(tag, count);
        }
    }
}
