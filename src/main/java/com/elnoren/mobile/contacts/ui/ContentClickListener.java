package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * In the resource modes a row tap asks the host for the person's resources.
 */
class ContentClickListener implements View.OnClickListener {

    final BasePersonAdapter adapter;
    /**
     * The person is fixed when the listener is made, so a row showing another person needs a new
     * listener.
     */
    final ContactPersonInfo person;

    ContentClickListener(BasePersonAdapter adapter, ContactPersonInfo person) {
        this.adapter = adapter;
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        // Taps made before the host sets a listener are ignored.
        if (adapter.friendListener != null) {
            adapter.friendListener.onContentClick(person);
        }
    }
}
