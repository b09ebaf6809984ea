/*
 * Stand-in for com.yanzhenjie swipe recyclerview (not served): which row's menu, which of its
 * buttons, and a way to close the menu.
 */
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {

    private final SwipeMenuRecyclerView view;
    private final int adapterPosition;
    private final int position;

    SwipeMenuBridge(SwipeMenuRecyclerView view, int adapterPosition, int position) {
        this.view = view;
        this.adapterPosition = adapterPosition;
        this.position = position;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    /** The index of the tapped menu button. */
    public int getPosition() {
        return position;
    }

    public void closeMenu() {
        view.closeMenu();
    }
}
