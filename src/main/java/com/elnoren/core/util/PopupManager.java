package com.elnoren.core.util;

import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps track of the popups the app shows, so they can be closed together (for example when the
 * screen that showed them goes away).
 */
public class PopupManager {
    private static PopupManager instance;

    private final List<PopupWindow> popups = new ArrayList<>();

    /**
     * The single instance is created on first use.
     */
    public static synchronized PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    /** Tracks the popup; popups no longer showing are dropped from the list. */
    public synchronized void add(PopupWindow popup) {
        // Pruning here keeps the list from growing with popups that were dismissed elsewhere.
        for (Iterator<PopupWindow> it = popups.iterator(); it.hasNext(); ) {
            if (!it.next().isShowing()) {
                it.remove();
            }
        }
        // The same popup added twice is tracked twice.
        popups.add(popup);
    }

    public void addPopup(PopupWindow popup) {
        add(popup);
    }

    /** Dismisses every tracked popup still showing. */
    public synchronized void dismissAll() {
        for (PopupWindow popup : popups) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
        // Every entry is dropped, whether it was showing or not.
        popups.clear();
    }
}
