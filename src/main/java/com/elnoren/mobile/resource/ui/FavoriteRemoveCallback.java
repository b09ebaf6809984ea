/*
 * Completion handler for removing favorites, reached through a FavoriteAction holder that supplies
 * both the fragment and whether the operation was a delete. On success it picks one of two toasts
 * by that flag. Whatever the outcome, it then redraws the adapter and reloads the list.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.fanzhou.util.ToastUtil;

import java.util.List;

class FavoriteRemoveCallback implements ResourceManager.CopyCallback {

    final FavoriteAction holder;

    FavoriteRemoveCallback(final FavoriteAction holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(Context context, List<Resource> resources,
                         boolean success, String message) {

    }

    @Override
    public void onResult(Context context, List<Resource> resources,
                         boolean success, String message) {
        if (success) {
            if (holder.delete) {
                ToastUtil.showMessage(holder.fragment.context, "删除成功");
            } else {
                ToastUtil.showMessage(holder.fragment.context, "取消收藏成功");
            }
        }
        // Runs on failure too, so the list is redrawn even when no toast was shown.
        holder.fragment.adapter.notifyDataSetChanged();
        holder.fragment.refreshList();
    }

    @Override
    public void onStart() {

    }
}
