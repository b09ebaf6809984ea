package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * Opens the group picker to move the person to another of the user's person groups.
 */
class MoveClickListener implements View.OnClickListener {

    final FriendListAdapter adapter;
    final ContactPersonInfo person;

    MoveClickListener(FriendListAdapter adapter, ContactPersonInfo person) {
        this.adapter = adapter;
        this.person = person;
    }

    /**
     * The adapter's context must be an Activity for the result to come back. Request code 1 tells
     * the host which result this is, and the cast selects the Parcelable overload.
     */
    @Override
    public void onClick(View v) {
        ((Activity) adapter.context).startActivityForResult(new Intent(adapter.context,
                MovePersonToPersonGroupActivity.class).putExtra("personInfo", (android.os.Parcelable) person), 1);
    }
}
