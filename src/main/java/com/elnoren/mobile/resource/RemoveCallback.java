package com.elnoren.mobile.resource;

import android.content.Context;

import java.util.List;

/**
 * The deleted subject left the user's list too; the op's callback was told already.
 */
class RemoveCallback implements ResourceManager.CopyCallback {
    final RemoveResourceRunnable runnable;

    RemoveCallback(RemoveResourceRunnable runnable) {
        this.runnable = runnable;
    }

    /**
     * No hook acts. Start, cancel and result of this removal are already reported through the
     * operation's own callback.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onCancel(Context context, List<Resource> resources, boolean success, String message) {
    }

    @Override
    public void onResult(Context context, List<Resource> resources, boolean success, String message) {
    }
}
