/*
 * Task listener for loading friends into FriendsFragment. It shows the loading view when the task
 * starts. When the task ends, unless the fragment's activity is finishing, it hides that view and
 * calls refreshList. The result object is not used.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.fanzhou.task.TaskListener;
import com.fanzhou.util.ActivityUtils;

class FriendsLoadTask extends TaskListener {

    final FriendsFragment fragment;

    FriendsLoadTask(FriendsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onPostExecute(Object result) {
        if (ActivityUtils.isFinishing(fragment.activity)) {
            return;
        }
        fragment.loadingView.setVisibility(View.GONE);
        fragment.refreshList();

    }
}
