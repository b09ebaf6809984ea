/*
 * Tracks on the adapter the last swipe-to-delete row that opened. closeOthers closes that row when
 * called for a different row and leaves it alone for the same row. Swipe start and end need no
 * action.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.mobile.downloadcenter.ui.SwipeLeftDeleteItem;

class SwipeDeleteListener implements SwipeLeftDeleteItem.OnSwipeListener {

    final SwipeDeleteAdapter owner;

    SwipeDeleteListener(SwipeDeleteAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSwipeOpen(SwipeLeftDeleteItem view) {
        owner.openedItem = view;
    }

    @Override
    public void closeOthers(SwipeLeftDeleteItem view) {
        if (owner.openedItem != null && owner.openedItem != view) {
            owner.openedItem.close(true);
        }
    }

    @Override
    public void onSwipeStart(SwipeLeftDeleteItem item) {
    }

    @Override
    public void onSwipeEnd(SwipeLeftDeleteItem item) {
    }
}
