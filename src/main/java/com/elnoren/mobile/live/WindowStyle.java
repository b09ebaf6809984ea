package com.elnoren.mobile.live;

/**
 * The live player's window: normal (top of the screen), large (full screen) or small (a
 * draggable window over the page).
 */
public enum WindowStyle {
    NORMAL, LARGE, SMALL
}
