/*
 * Task callback that drives the progress overlay of MovePersonToPersonGroupActivity while persons
 * are added to a group. onPreExecute shows the overlay with its progress text, and onPostExecute
 * hides it again. On success it closes the activity with RESULT_OK; otherwise it shows a toast. It
 * reads and writes the activity's progressView and progressText fields directly.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.view.View;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

class AddToGroupTaskCallback implements TaskCallback {

    final MovePersonToPersonGroupActivity activity;

    AddToGroupTaskCallback(MovePersonToPersonGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onUpdateProgress(Object in) {
    }
    @Override
    public void onPreExecute() {
        activity.progressView.setVisibility(View.VISIBLE);
        activity.progressText.setText("\u6b63\u5728\u6dfb\u52a0\u5230\u5206\u7ec4\uff0c\u8bf7\u7a0d\u7b49...");
    }
    @Override
    public void onPostExecute(Object result) {
        activity.progressView.setVisibility(View.GONE);
        // A null result means no response arrived, so nothing happens beyond hiding the overlay
        // and the activity stays open.
        if (result == null) {
            return;
        }

        TDataList response = (TDataList) result;

        // Result code 1 counts as success; any other value, including 0, goes to the error branch.
        if (response.getResult() == 1) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            String errorMsg = response.getErrorMsg();
            if (StringUtil.isEmpty(errorMsg)) {
                errorMsg = response.getErrorMsg();
            }
            // The fixed literal is used only when the response carries no message.
            if (StringUtil.isEmpty(errorMsg)) {
                errorMsg = "\u62b1\u6b49\uff0c\u6dfb\u52a0\u4e2a\u4eba\u5931\u8d25~~(>_<)~~\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
            }
            ToastUtil.showToast(activity, errorMsg);
        }
    }
}
