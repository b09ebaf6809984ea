/*
 * Turns the outcome of a group-join application into feedback. Each result shows a toast on the
 * owning fragment's context. On success the group's check value is set to 0.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.GroupApplyDialog;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

class GroupApplyCallback implements GroupApplyDialog.ApplyResultListener {

    final ResourceTopicListFragment fragment;

    GroupApplyCallback(ResourceTopicListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onApplySuccess(Group group, String msg) {
        group.setCheck(0);
        // An empty message from the dialog is replaced by a fixed success text, so the toast is
        // never blank.
        msg = StringUtil.isEmpty(msg) ? "您的申请已发送成功" : msg;
        ToastUtil.showToast(fragment.context, msg);
    }

    @Override
    public void onApplyFailure(String msg) {
        // An empty failure message is likewise replaced by a fixed text.
        msg = StringUtil.isEmpty(msg) ? "请求发送失败" : msg;
        ToastUtil.showToast(fragment.context, msg);
    }

    /**
     * The start, finish and raw-result callbacks do nothing. Only success and failure produce
     * visible feedback.
     */
    @Override 
    public void onApplyResult(TData<String> tData) {

    }

    @Override
    public void onApplyStart() {

    }

    @Override
    public void onApplyFinish() {

    }
}
