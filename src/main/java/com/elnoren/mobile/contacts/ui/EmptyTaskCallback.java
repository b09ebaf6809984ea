/*
 * TaskCallback whose three methods do nothing, for running a task whose progress and result need
 * no handling; the stored FriendsFragment is never read here.
 */
package com.elnoren.mobile.contacts.ui;

import com.fanzhou.task.TaskCallback;

class EmptyTaskCallback implements TaskCallback {

    final FriendsFragment fragment;

    EmptyTaskCallback(FriendsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onUpdateProgress(Object in) {
    }
    @Override
    public void onPreExecute() {
    }
    @Override
    public void onPostExecute(Object in) {
    }
}
