/*
 * Reflects a favorite operation's progress on a ResourceSelectorFragment: onStart shows the
 * progress bar and disables the action button, and onResult reverses both after redrawing the
 * adapter, showing the message and reloading the list. Both return at once if the fragment is
 * destroyed, so a late callback never touches its views.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.FavoriteHelper;
import com.fanzhou.util.ToastUtil;

class CollectStateListener implements FavoriteHelper.Callback {

    final ResourceSelectorFragment fragment;

    CollectStateListener(final ResourceSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (fragment.isDestroyed()) {
            return;
        }

        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.actionButton.setEnabled(false);
    }

    @Override
    public void onResult(int resultCode, String message) {
        if (fragment.isDestroyed()) {
            return;
        }
        fragment.adapter.notifyDataSetChanged();
        ToastUtil.showMessage(fragment.context, message);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.actionButton.setEnabled(true);
        fragment.refreshList();
    }
}
