/*
 * Completion handler for an unsubscribe started by ResourceMenuListener. On success it shows a
 * toast, removes the returned resources from the ResourceFragment's list and redraws the adapter.
 * A failure or cancellation changes nothing.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.ToastUtil;

import java.util.List;

class SubscriptionRemoveCallback implements ResourceManager.CopyCallback {

    final ResourceMenuListener listener;

    SubscriptionRemoveCallback(final ResourceMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Context context, List<Resource> list, boolean success,
            String message) {
        if (success) {
            ToastUtil.showToast(listener.fragment.context, R.string.cancel_subscription);
            // removeAll compares with Resource.equals, so a row disappears only if the returned
            // list holds an entry equal to it.
            listener.fragment.resources.removeAll(list);
            listener.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancel(Context context, List<Resource> list, boolean success,
            String message) {

    }
}
