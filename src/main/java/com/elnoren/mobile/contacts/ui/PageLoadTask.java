/*
 * Task listener for a page load in FriendsFragment: it shows the loading view at the start, then
 * marks the fragment loaded, tells the adapter the load finished and refreshes the list.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.fanzhou.task.TaskListener;
import com.fanzhou.util.ActivityUtils;

class PageLoadTask extends TaskListener {

    final FriendsFragment fragment;

    PageLoadTask(FriendsFragment fragment){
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
        // A fragment no longer attached, so that getActivity returns null, also skips the update.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.loaded = true;
        fragment.adapter.onLoadFinished();
        fragment.refreshList();
    }
}
