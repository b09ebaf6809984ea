/*
 * Stand-in for com.yanzhenjie swipe recyclerview (not served): a RecyclerView whose row taps go to
 * a SwipeItemClickListener. Swiping a row open is a long press here; a long press on an open row
 * taps its menu button (menuButton), as swiping and tapping would.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class SwipeMenuRecyclerView extends RecyclerView {

    private SwipeItemClickListener itemClickListener;
    private SwipeMenuItemClickListener menuItemClickListener;
    int openRow = -1;
    /** The menu button a long press on an open row taps. */
    public int menuButton;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    protected void itemAdded(final View itemView, final int position) {
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, position);
                }
            }
        });
        itemView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (openRow != position) {
                    openRow = position;
                } else if (menuItemClickListener != null) {
                    menuItemClickListener.onItemClick(new SwipeMenuBridge(SwipeMenuRecyclerView.this, position, menuButton));
                }
                return true;
            }
        });
    }
}
