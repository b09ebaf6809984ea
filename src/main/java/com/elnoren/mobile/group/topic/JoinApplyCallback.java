/*
 * Reports the outcome of a group join application for the topic list fragment. Success and failure
 * are shown as a toast, and fixed default texts replace any empty server message.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.GroupApplyDialog;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.to.TData;

class JoinApplyCallback implements GroupApplyDialog.ApplyResultListener {
    final TopicListFragment fragment;

    JoinApplyCallback(TopicListFragment topicListFragment) {
        this.fragment = topicListFragment;
    }

    @Override
    public void onApplySuccess(Group group, String message) {
        // On success the group's check value is set to 0 before the toast is shown.
        group.setCheck(0);
        // StringUtil.isEmpty lets a null or empty server message fall back to the default success
        // text.
        if (StringUtil.isEmpty(message)) {
            message = "您的申请已发送成功";
        }
        ToastUtil.showText(fragment.activity, message);
    }

    @Override
    public void onApplyFailure(String message) {
        if (StringUtil.isEmpty(message)) {
            message = "请求发送失败";
        }
        ToastUtil.showText(fragment.activity, message);
    }

    /**
     * Start, finish and raw-result events need no handling here; only the success and failure
     * texts are shown.
     */
    @Override
    public void onApplyStart() {
    }

    @Override
    public void onApplyFinish() {
    }

    @Override
    public void onApplyResult(TData<String> tData) {
    }
}
