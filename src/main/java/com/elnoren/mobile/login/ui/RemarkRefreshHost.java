/*
 * Fetches the contact groups for owner.uid on this worker thread, parses the reply as a TDataList
 * and posts the groups to the UI thread in a RemarkRefreshRunnable. A null response, a result
 * other than 1, or missing data or list all leave the list empty. The runnable therefore always
 * gets a non-null list.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.contacts.PersonGroup;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.HttpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Loads the user's contact groups on a worker thread and hands them to the remark screen.
 */
class RemarkRefreshHost extends Thread {

    static final String GROUPS_URL = "http://api.example/apis/contacts/getPersonGroups?uid=";

    final UserRemarkActivity owner;

    RemarkRefreshHost(UserRemarkActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ArrayList<PersonGroup> groups = new ArrayList<PersonGroup>();
        String json = HttpUtil.getString(GROUPS_URL + owner.uid, true);
        if (json != null) {
            TDataList<PersonGroup> result = GsonHelper.getInstance().fromJson(json,
                    new TypeToken<TDataList<PersonGroup>>() {
                    }.getType());
            if (result.getResult() == 1 && result.getData() != null && result.getData().getList() != null) {
                groups.addAll(result.getData().getList());
            }
        }
        // The list is handed over through runOnUiThread because the runnable works on the
        // activity's views.
        owner.runOnUiThread(new RemarkRefreshRunnable(this, groups));
    }
}
