/*
 * Handles taps on rows of the resource list by view type. Resource rows open a folder or the
 * resource itself, while shared-data rows and talent rows go to their own fragment methods. Taps
 * on any other view type, and fast repeated taps, are ignored.
 */
package com.elnoren.mobile.resource;

import android.os.Bundle;
import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.attention.model.SharedData;
import com.fanzhou.util.TextUtil;

class ResourceItemClickListener implements com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener {
    final ResourceFragment host;

    ResourceItemClickListener(ResourceFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (CommonUtils.isFastClick()) {
            // 不响应快速点击
            return;
        }
        int itemViewType = host.adapter.getItemViewType(position);
        // These five view types all hold a Resource in the adapter, so the cast below depends on
        // this list matching the adapter.
        if (itemViewType == 30 || itemViewType == 29 || itemViewType == 416 || itemViewType == 448 || itemViewType == 1024) {
            Resource resource = (Resource) host.adapter.getItem(position);
            if (TextUtil.isEquals(resource.getCataid(), "100000017")) {
                // Folders with cataid 100000017 open in place while searching; otherwise a new
                // ResourceFragment for the folder key is pushed onto the fragment container.
                if (host.isSearchMode()) {
                    host.openFolder(resource.getKey());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("folderKey", resource.getKey());
                    ResourceFragment fragment = ResourceFragment.newInstance(bundle);
                    host.getFragmentContainer().addFragment(fragment);
                }
            } else {
                host.resourceOpener.open(resource);
            }
        } else if (itemViewType == 2048) {
            SharedData data = (SharedData) host.adapter.getItem(position);
            host.opensharedCore(data);
        } else if (itemViewType == 4096) {
            TalentData data = (TalentData) host.adapter.getItem(position);
            host.AccountDetail(data);
        }
    }
}
