/*
 * Click listener that starts LoginInfoActivity for one person, passing that person's uid and name
 * as the extras "uid" and "name".
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.login.ui.LoginInfoActivity;

/**
 * Opens the person's page from a row's avatar, name or info.
 */
class AvatarClickListener implements View.OnClickListener {

    /**
     * Kept for its context. The person is fixed when the row is bound, so each row needs its own
     * listener.
     */
    final BasePersonAdapter adapter;
    final ContactPersonInfo person;

    AvatarClickListener(BasePersonAdapter adapter, ContactPersonInfo person) {
        this.adapter = adapter;
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        adapter.context.startActivity(new Intent(adapter.context, LoginInfoActivity.class)
                .putExtra("uid", person.getUid()).putExtra("name", person.getName()));
    }
}
