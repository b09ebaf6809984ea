/*
 * Operation callback for ResourceFragment that ignores start events and, when a result arrives for
 * a fragment that is not finishing, shows the error message as a toast only on failure.
 */
package com.elnoren.mobile.resource;

import com.fanzhou.util.ToastUtil;

class ResourceOpCallback implements ResourceOpListener.OpCallback {
    final ResourceFragment host;

    ResourceOpCallback(ResourceFragment host) {
        this.host = host;
    }

    @Override
    public void onResult(boolean result, String errorMsg, String userId, Resource resource, int action) {
        if (host.isFinishing())
            return;
        if (!result) {
            ToastUtil.showMessage(host.getContext(), errorMsg);
        }
    }

    @Override
    public void onStart(String confId, Resource resource, int action) {

    }
}
