/*
 * Stand-in for com.yanzhenjie swipe recyclerview (not served): fills the menu of a row by the row's
 * view type.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu menu, int viewType);
}
