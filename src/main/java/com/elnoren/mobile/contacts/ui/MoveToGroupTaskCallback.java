/*
 * Task callback for moving persons to a group from MovePersonToPersonGroupActivity, using that
 * activity's progressView and progressText. The overlay is shown with a progress text before the
 * task and hidden after it. Result code 1 closes the activity with RESULT_OK. Any other code
 * toasts the server's message, or a fixed fallback when that message is empty, and keeps the
 * activity open.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.view.View;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

class MoveToGroupTaskCallback implements TaskCallback {

    final MovePersonToPersonGroupActivity activity;

    MoveToGroupTaskCallback(MovePersonToPersonGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onUpdateProgress(Object in) {
    }
    @Override
    public void onPreExecute() {
        activity.progressView.setVisibility(View.VISIBLE);
        activity.progressText.setText("\u6b63\u5728\u79fb\u52a8\u5230\u5206\u7ec4\uff0c\u8bf7\u7a0d\u7b49...");
    }
    @Override
    public void onPostExecute(Object result) {
        activity.progressView.setVisibility(View.GONE);
        // A null result leaves the activity open with no message.
        if (result == null) {
            return;
        }
        TData response = (TData) result;
        if (response.getResult() == 1) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            String errorMsg = response.getErrorMsg();
            if (StringUtil.isEmpty(errorMsg)) {
                errorMsg = "\u62b1\u6b49\uff0c\u79fb\u52a8\u5230\u5206\u7ec4\u5931\u8d25~~(>_<)~~\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
            }
            ToastUtil.showToast(activity, errorMsg);
        }
    }
}
