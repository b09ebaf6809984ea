/*
 * Completion handler for a background task started from the topic list fragment. A success result
 * reloads the fragment's data; any other result shows the server's error message as a toast.
 */
package com.elnoren.mobile.group.topic;

import com.fanzhou.util.ToastUtil;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;

class TaskResultCallback implements TaskCallback {
    final TopicListFragment fragment;

    TaskResultCallback(TopicListFragment topicListFragment) {
        this.fragment = topicListFragment;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onUpdateProgress(Object obj) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPostExecute(Object result) {
        // The task must deliver a TData<String>; any other result type makes this cast throw
        // ClassCastException.
        TData<String> tData = (TData<String>) result;
        // Only a result of exactly 1 counts as success; every other value goes to the error toast.
        if (tData.getResult() == 1) {
            fragment.dataManager.reload();
        } else {
            ToastUtil.showText(fragment.activity, tData.getErrorMsg());
        }
    }
}
