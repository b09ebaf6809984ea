/*
 * Task callback that appends a loaded list of extra persons to the contacts fragment and refreshes
 * its adapter. The pre-execute and progress hooks do nothing.
 */
package com.elnoren.mobile.contacts.ui;

import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;
import com.fanzhou.util.ActivityUtils;

class ContactsLoadTask extends TaskListener
{

    final ContactsFragment fragment;

    @Override
    public void onPostExecute(Object result)
    {
        // A result that arrives while the fragment's activity is finishing is dropped, so no view
        // is refreshed on a closing screen.
        if (ActivityUtils.isFinishing(fragment.getActivity()))
            return;
        // A null result, data or list leaves the extra persons unchanged. A present list is
        // appended to earlier entries and never replaces them.
        if (result != null)
        {
            TDataList datalist = (TDataList)result;
            if (datalist.getData() != null)
            {
                TList list = datalist.getData();
                if (list.getList() != null)
                {
                    fragment.extraPersons.addAll(list.getList());
                    fragment.refreshAdapter();
                }
            }
        }
    }

    @Override
    public void onPreExecute()
    {
    }

    @Override
    public void onUpdateProgress(Object data)
    {
    }

    ContactsLoadTask(ContactsFragment contactsfragment)
    {
        fragment = contactsfragment;
    }
}
