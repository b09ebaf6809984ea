/*
 * Stand-in for com.yanzhenjie swipe recyclerview (not served): told when a row's menu button is
 * tapped.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
