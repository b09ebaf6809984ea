package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * A department row of the address book (root of contact_dept_list_item). A selectable one is
 * picked as a whole in select mode; another one is opened.
 */
public class DeptItemView extends CheckedTextView {

    /**
     * Only stored here; whatever decides between picking and opening a row reads it through
     * isSelectable.
     */
    private boolean selectable;

    public DeptItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
