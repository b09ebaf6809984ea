package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows may offer swipe actions; the rows' adapter shows those actions.
 */
public class SwipeListView extends ListView {

    public static final int SWIPE_MODE = 1;

    private boolean refreshEnable = true;
    private int swipeMode;
    private boolean openLongClickMode = true;

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    /** Whether a long press opens a row's actions. */
    public void setOpenLongClickMod(boolean openLongClickMode) {
        this.openLongClickMode = openLongClickMode;
        setLongClickable(openLongClickMode);
    }
}
