/*
 * Click listener for one row. It passes the row's person to the adapter's FriendListener as
 * onDeleteClick, and does nothing when no listener is set.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * Asks the host to delete the person of the row.
 */
class DeleteClickListener implements View.OnClickListener {

    final FriendListAdapter adapter;
    final ContactPersonInfo person;

    DeleteClickListener(FriendListAdapter adapter, ContactPersonInfo person) {
        this.adapter = adapter;
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        if (adapter.friendListener != null) {
            adapter.friendListener.onDeleteClick(person);
        }
    }
}
