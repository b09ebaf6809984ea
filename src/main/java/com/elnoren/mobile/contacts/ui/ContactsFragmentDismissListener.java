/*
 * When the popup it listens to is dismissed, the sort title's right-hand drawable is set to a down
 * arrow or cleared, depending on the fragment's sortType.
 */
package com.elnoren.mobile.contacts.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.yanchengshi.R;

class ContactsFragmentDismissListener implements PopupWindow.OnDismissListener {
    final ContactsFragment fragment;

    ContactsFragmentDismissListener(ContactsFragment contactsfragment) {
        fragment = contactsfragment;
    }

    @Override
    public void onDismiss() {
        // The arrow stays only while a sort order is selected
        if (fragment.sortType != 0)
            fragment.sortTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
        else
            fragment.sortTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
