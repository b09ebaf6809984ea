/*
 * Copy callback for ResourceFragment batch operations: start and cancel do nothing, and a finished
 * result, success or failure alike, only shows its error message as a toast on the fragment's
 * activity.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.fanzhou.util.ToastUtil;

import java.util.List;

class ResourceBatchCallback implements ResourceManager.CopyCallback {
    final ResourceFragment host;

    ResourceBatchCallback(ResourceFragment host) {
        this.host = host;
    }

    @Override
    public void onCancel(Context context, List<Resource> resources, boolean result,
                  String errorMsg) {
    }

    @Override
    public void onResult(Context context, List<Resource> resources, boolean result, String errorMsg) {
        ToastUtil.showMessage(host.getActivity(), errorMsg);
    }

    @Override
    public void onStart() {
    }

}
