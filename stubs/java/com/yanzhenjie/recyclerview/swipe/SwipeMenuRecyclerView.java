/*
 * Stand-in for com.yanzhenjie swipe recyclerview (not served): a RecyclerView whose row taps go to
 * a SwipeItemClickListener. Swiping a row open is a long press here: it shows the row's menu
 * buttons (made by the SwipeMenuCreator for the row's view type) at the row's end, and a tap on
 * one tells the SwipeMenuItemClickListener the row and the button's index.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class SwipeMenuRecyclerView extends RecyclerView {

    private SwipeItemClickListener itemClickListener;
    private SwipeMenuItemClickListener menuItemClickListener;
    private SwipeMenuCreator menuCreator;
    private View openMenu;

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

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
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
                openMenu((ViewGroup) itemView, position);
                return true;
            }
        });
    }

    /** Shows the row's menu (an open one closes first); a row with no buttons shows none. */
    private void openMenu(ViewGroup row, final int position) {
        closeMenu();
        SwipeMenu menu = new SwipeMenu();
        if (menuCreator != null) {
            menuCreator.onCreateMenu(menu, getAdapter().getItemViewType(position));
        }
        if (menu.items.isEmpty()) {
            return;
        }
        LinearLayout buttons = new LinearLayout(getContext());
        for (int i = 0; i < menu.items.size(); i++) {
            final int index = i;
            Button button = new Button(getContext());
            button.setText(menu.items.get(i).text);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onItemClick(new SwipeMenuBridge(SwipeMenuRecyclerView.this, position, index));
                    }
                }
            });
            buttons.addView(button);
        }
        row.addView(buttons);
        openMenu = buttons;
    }

    void closeMenu() {
        if (openMenu != null && openMenu.getParent() != null) {
            ((ViewGroup) openMenu.getParent()).removeView(openMenu);
        }
        openMenu = null;
    }
}
