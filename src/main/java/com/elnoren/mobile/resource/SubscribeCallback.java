/*
 * Listener for a subscription change started from ResourceFragment. On success for the current
 * user it shows a toast: a fixed success text for cataid 100000017, and the cancel-subscription
 * string for any other cataid.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.TextUtil;
import com.fanzhou.util.ToastUtil;

import java.util.List;

/**
 * 取消关注Resource后的回调
 */
class SubscribeCallback implements ResourceManager.SubscribeListener {

    final ResourceFragment host;
    /**
     * The resource whose cataid picks the toast text; it is fixed at construction and not taken
     * from the result.
     */
    final Resource resource;

    SubscribeCallback(ResourceFragment host, Resource resource) {
        this.host = host;
        this.resource = resource;
    }

    @Override
    public void onResult(boolean result, String message, String userId, List<Resource> extraResource) {
        if (host.isFinishing())
            return;

        // Results for a different user are ignored. The listener's userId is compared with the
        // current user ID.
        String eventUserId = LoginManager.getInstance(host.getContext()).getCurrentUser().getId();
        if (!TextUtil.isEquals(eventUserId, userId))
            return;

        // A failed result shows nothing, and onComplete and onPrepare do nothing.
        if (result) {
            if (TextUtil.isEquals(resource.getCataid(), "100000017")) {
                ToastUtil.showToast(host.getContext(), "操作成功");
            } else {
                ToastUtil.showToast(host.getActivity(), R.string.cancel_subscription);
            }
        }
    }

    @Override
    public void onComplete(boolean result, String message, String userId, List<Resource> extraResource) {

    }

    @Override
    public void onPrepare(List<Resource> extraResource) {

    }
}
