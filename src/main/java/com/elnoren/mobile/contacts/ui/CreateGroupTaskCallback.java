/*
 * Task callback for creating a person group from MovePersonToPersonGroupActivity. Before the task
 * it shows the activity's progress overlay with a progress text, and afterwards it hides the
 * overlay. On success it appends the returned PersonGroup to the activity's groupList and
 * refreshes its adapter, so the new group appears without a reload. On failure it toasts the
 * server message or a fixed fallback. The activity stays open either way.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.PersonGroup;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

class CreateGroupTaskCallback implements TaskCallback {

    final MovePersonToPersonGroupActivity activity;

    CreateGroupTaskCallback(MovePersonToPersonGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onUpdateProgress(Object in) {
    }
    @Override
    public void onPreExecute() {
        activity.progressView.setVisibility(View.VISIBLE);

        activity.progressText.setText("\u6b63\u5728\u521b\u5efa\u5206\u7ec4\uff0c\u8bf7\u7a0d\u7b49...");
    }
    @Override
    public void onPostExecute(Object result) {
        activity.progressView.setVisibility(View.GONE);
        // A null result is ignored beyond hiding the overlay.
        if (result != null) {
            TData response = (TData) result;
            if (response.getResult() == 1) {
                PersonGroup pg = (PersonGroup)response.getData();
                // A successful response with no PersonGroup adds nothing. The adapter is told of
                // the change after the add, so the list redraws with the new group.
                if (pg != null) {
                    activity.groupList.add(pg);
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                String errorMsg = response.getErrorMsg();
                if (StringUtil.isEmpty(errorMsg)) {
                    errorMsg = "\u62b1\u6b49\uff0c\u521b\u5efa\u5206\u7ec4\u5931\u8d25~~(>_<)~~\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
                }
                ToastUtil.showToast(activity.context, errorMsg);
            }
        }
    }
}
