/*
 * Delivers a join attempt's outcome to the topic list fragment once execution is back on the
 * handler's thread. It shows the message, if any, and reloads the group info only when the join
 * succeeded.
 */
package com.elnoren.mobile.group.topic;

import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

class JoinGroupResultRunnable implements Runnable {
    final JoinGroupThread thread;
    final String message;
    final boolean success;

    JoinGroupResultRunnable(JoinGroupThread joinGroupThread, String message, boolean success) {
        this.thread = joinGroupThread;
        this.message = message;
        this.success = success;
    }

    @Override
    public void run() {
        // The fragment may have been detached while the join ran; in that case both the toast and
        // the reload are skipped.
        if (!this.thread.fragment.activity.isFinishing() && this.thread.fragment.isAdded()) {
            // A successful join arrives with an empty message, so success produces a reload
            // without a toast.
            if (!StringUtil.isEmpty(this.message)) {
                ToastUtil.showText(this.thread.fragment.activity, this.message);
            }
            if (this.success) {
                this.thread.fragment.loadGroupInfo(this.thread.groupId);
            }
        }
    }
}
