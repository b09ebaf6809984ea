/*
 * Task listener that appends a fetched list of people to FriendsFragment.personList and then calls
 * refreshView. It returns early, leaving the list unchanged, when the activity is finishing, the
 * result is null, the response has no data, or the data holds a null list.
 */
package com.elnoren.mobile.contacts.ui;

import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;
import com.fanzhou.util.ActivityUtils;

class GroupListLoadTask extends TaskListener {

    final FriendsFragment fragment;

    GroupListLoadTask(FriendsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
    }
    @Override
    public void onPostExecute(Object result) {
        if (ActivityUtils.isFinishing(fragment.getActivity())) {
            return;
        }
        if (result == null) {
            return;
        }

        TDataList response = (TDataList) result;

        if (response.getData() == null) {
            return;
        }
        TList personListResponse = response.getData();
        if (personListResponse.getList() != null) {
            // Items are appended, not replaced, so repeated loads build up in personList.
            fragment.personList.addAll(personListResponse.getList());
            fragment.refreshView();
        }
    }
    @Override
    public void onUpdateProgress(Object in) {
    }
}
