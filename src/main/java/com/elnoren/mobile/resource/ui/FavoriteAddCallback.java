/*
 * Completion handler for adding resources to favorites on a ResourceSelectorFragment; only
 * onResult acts, while onStart and onCancel are empty, so a cancelled add leaves the list
 * untouched.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.fanzhou.util.ToastUtil;

import java.util.List;

/**
 * Shows the success text, or the failure message when success is false, and refreshes the list.
 */
class FavoriteAddCallback implements ResourceManager.CopyCallback {

    final ResourceSelectorFragment fragment;

    FavoriteAddCallback(final ResourceSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(Context context, List<Resource> resources,
                         boolean success, String message) {
    }

    @Override
    public void onResult(Context context, List<Resource> resources,
                         boolean success, String message) {
        // Unlike CollectStateListener, no isDestroyed check guards these calls, so the fragment's
        // adapter and context must still be usable when the result arrives.
        fragment.adapter.notifyDataSetChanged();
        ToastUtil.showMessage(fragment.context, success ? "收藏成功" : message);
        fragment.refreshList();
    }

    @Override
    public void onStart() {
    }
}
