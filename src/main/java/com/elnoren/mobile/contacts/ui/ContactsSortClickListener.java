/*
 * Opens the sort popup anchored on the clicked view and marks the sort as expanded, but only when
 * the fragment's sortType is non-zero; with type 0 the click is ignored.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

class ContactsSortClickListener
    implements android.view.View.OnClickListener
{

    final ContactsFragment fragment;

    ContactsSortClickListener(ContactsFragment contactsfragment)
    {
        fragment = contactsfragment;
    }

    @Override
    public void onClick(View view)
    {
        if (fragment.sortType == 0)
        {
            return;
        } else
        {
            fragment.showSortPopup(view);
            fragment.setSortExpanded(true);
            return;
        }
    }
}
