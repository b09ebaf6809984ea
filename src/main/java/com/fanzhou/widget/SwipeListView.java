package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose rows may slide open to show their actions.
 */
public class SwipeListView extends ListView {

    private boolean swipeEnabled = true;
    private boolean longClickOpens;

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** Slides every open row shut. */
    public void closeOpenedItems() {
        // getChildCount covers only rows currently on screen, so rows scrolled off are not reset
        // here.
        for (int i = 0; i < getChildCount(); i++) {
            // A scrollX of 0 is the closed position of a row.
            getChildAt(i).setScrollX(0);
        }
    }

    /** Whether a long press opens a row's actions instead of a swipe. */
    public void setOpenLongClickMod(boolean longClickOpens) {
        this.longClickOpens = longClickOpens;
    }

    /**
     * swipeMode starts at 0, not at this value, until setSwipeMode is called.
     */
    public static final int SWIPE_MODE = 1;

    private boolean refreshEnable = true;
    private int swipeMode;

    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }
}
