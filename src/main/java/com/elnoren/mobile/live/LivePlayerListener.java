package com.elnoren.mobile.live;

/**
 * What the live player tells the screen that shows it.
 */
public interface LivePlayerListener {
    /** The player window took the style, width x height pixels. */
    void onWindowStyleChanged(WindowStyle style, int width, int height);

    void onClose();

    void onForward();
}
