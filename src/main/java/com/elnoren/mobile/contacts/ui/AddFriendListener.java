/*
 * Click handler for one bound person: it asks the adapter's friend listener to add that person as
 * a friend, passing true as the second argument, and ignores rapid repeat clicks.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;

class AddFriendListener
    implements android.view.View.OnClickListener
{

    final PersonAdapter adapter;
    final ContactPersonInfo person;

    AddFriendListener(PersonAdapter personadapter, ContactPersonInfo contactpersoninfo)
    {
        adapter = personadapter;
        person = contactpersoninfo;
    }

    @Override
    public void onClick(View view)
    {
        // When CommonUtils.isFastClick() reports a rapid repeat, the click is dropped and no
        // request is sent.
        if (CommonUtils.isFastClick())
            return;
        if (adapter.friendListener != null)
            adapter.friendListener.onAddFriend(person, true);
    }
}
