/*
 * Click handler that asks the adapter's friend listener to act on one person. It passes true when
 * friendDao reports the person's friend state as 0, and it ignores rapid repeat clicks.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;

class ToggleCheckListener
    implements android.view.View.OnClickListener
{

    final PersonAdapter adapter;
    final ContactPersonInfo person;

    ToggleCheckListener(PersonAdapter personadapter, ContactPersonInfo contactpersoninfo)
    {
        adapter = personadapter;
        person = contactpersoninfo;
    }

    @Override
    public void onClick(View view)
    {
        if (CommonUtils.isFastClick())
            return;
        // The friend state is read at click time, so it reflects changes made after the row was
        // bound.
        if (adapter.friendListener != null)
            adapter.friendListener.onFriendAction(person, adapter.friendDao.getFriendState(person.getUid()) == 0);
    }
}
