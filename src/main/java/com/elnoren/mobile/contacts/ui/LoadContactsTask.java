/*
 * Loads the fragment's persons, and its departments when loadDepartments is set, on a background
 * thread, then fills the fragment's views. The background step marks each person, sorts them when
 * a sort type is set and groups them. The UI step shows the groups or an empty state. The raw
 * persons are kept in a field between the two phases, because the groups are null when no persons
 * were found.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.common.ContactMode;
import com.elnoren.mobile.contacts.ContactGroupHelper;
import com.elnoren.mobile.contacts.ContactPersonGroup;
import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LoadContactsTask extends AsyncTask
{

    /**
     * Written on the background thread and read on the main thread by showContacts; AsyncTask runs
     * those two phases in that order.
     */
    private List<ContactPersonInfo> persons;
    final ContactsFragment fragment;
    final boolean showEmptyState;

    /**
     * The task takes no arguments: execute() passes none.
     */
    @Override
    protected Object doInBackground(Object params[])
    {
        return loadContacts();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showContacts((List)result);
    }

    @Override
    protected void onPreExecute()
    {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.loadFailedView.setVisibility(View.GONE);
    }

    protected List<ContactPersonGroup> loadContacts(Void... params)
    {
        if (fragment.loadDepartments)
            fragment.departments = fragment.departmentDao.getDepartments(fragment.sourceMode != ContactMode.READ_ONLY);
        persons = fragment.contactsDao.getContacts(fragment.sourceMode != ContactMode.READ_ONLY);
        if (persons != null && !persons.isEmpty())
        {
            for (ContactPersonInfo person : persons)
            {
                person.setShowType(1);
                if (fragment.sourceMode == ContactMode.READ_ONLY)
                    person.setCanDel(false);
            }

            if (fragment.sortType != 0)
                Collections.sort(persons, fragment.flowerComparator);
            // With sortType 0 the helper is passed true. Otherwise the persons are already in
            // comparator order when they are grouped.
            return ContactGroupHelper.getInstance().groupContacts(persons, fragment.sortType == 0);
        }
        return null;
    }

    protected void showContacts(List<ContactPersonGroup> list)
    {
        fragment.loadingView.setVisibility(View.GONE);
        // The empty state requires both lists to be empty, so departments alone still count as
        // content.
        if ((persons == null || persons.isEmpty()) && (fragment.departments == null || fragment.departments.isEmpty()))
        {
            // Without showEmptyState, an empty load asks the fragment to reload instead of showing
            // the tip, and the header code below is skipped.
            if (!showEmptyState)
            {
                fragment.reloadContacts();
                return;
            }
            fragment.showEmpty(true);
            if (fragment.sourceMode == ContactMode.READ_ONLY)
                fragment.addContactView.setVisibility(View.VISIBLE);
            else
                fragment.addContactView.setVisibility(View.GONE);
            fragment.setContacts(new ArrayList(), new ArrayList());
            fragment.emptyTipView.setText("\u4EB2\uFF0C\u8FD8\u6CA1\u6709\u6DFB\u52A0\u8054\u7CFB\u4EBA\u54E6\uFF0C\n\u5FEB\u53BB\u521B\u5EFA\u901A\u8BAF\u5F55\u5427");
            fragment.emptyTipView.setVisibility(View.VISIBLE);
        } else
        {
            // On this branch, list is null when departments exist but no persons were found,
            // because loadContacts returns null in that case.
            fragment.updatePersons(persons);
            fragment.setContacts(list, persons);
            fragment.showEmpty(false);
            fragment.loaded = true;
        }
        // With no persons, the header is hidden in every mode except READ_ONLY.
        if ((persons == null || persons.isEmpty()) && fragment.sourceMode != ContactMode.READ_ONLY)
            fragment.headerView.setVisibility(View.GONE);
        else
            fragment.headerView.setVisibility(View.VISIBLE);
    }

    LoadContactsTask(ContactsFragment contactsfragment, boolean showEmptyState)
    {
        fragment = contactsfragment;
        this.showEmptyState = showEmptyState;
    }
}
