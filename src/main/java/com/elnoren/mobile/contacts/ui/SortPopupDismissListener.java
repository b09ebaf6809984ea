/*
 * When the sort popup closes, sets the sort button's right-side drawable from
 * FriendsFragment.sortMode. Any non-zero mode gets a down arrow and mode 0 gets none, which
 * matches SortClickListener opening no popup in mode 0.
 */
package com.elnoren.mobile.contacts.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.yanchengshi.R;

class SortPopupDismissListener implements PopupWindow.OnDismissListener {

    final FriendsFragment fragment;

    SortPopupDismissListener(FriendsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (fragment.sortMode != 0) {
            fragment.sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
        } else {
            fragment.sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

}
