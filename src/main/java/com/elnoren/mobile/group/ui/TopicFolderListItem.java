package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A folder row whose edit and delete menu is shown beside its content.
 */
public class TopicFolderListItem extends LinearLayout {

    private View menu;

    public TopicFolderListItem(Context context) {
        super(context);
    }

    public void setMenu(View menu) {
        this.menu = menu;
    }

    /**
     * Does nothing until setMenu has supplied a view; after that it sets the menu GONE.
     */
    public void closeMenu(boolean animate) {
        if (menu != null) {
            menu.setVisibility(GONE);
        }
    }
}
