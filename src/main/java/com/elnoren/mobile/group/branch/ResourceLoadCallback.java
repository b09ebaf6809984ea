/*
 * Passes resource-loading events on to the owning ResourceTopicListFragment. The loading view is
 * shown when a load starts and hidden on success or failure; a failure also shows its message as a
 * long toast. On success or a data change, the page at the pager's current position is cast to
 * TopicPageFragment and asked to refresh. Every callback returns at once when the fragment is
 * finishing, so views of a closing screen are not touched.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.Resource;
import com.fanzhou.util.ToastUtil;

import java.util.List;

class ResourceLoadCallback implements ResourceLoader.LoadCallback {

    final ResourceTopicListFragment fragment;

    ResourceLoadCallback(ResourceTopicListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onLoadStart() {
        if (fragment.isFinishing()) {
            return;
        }
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadSuccess(Resource queryResource, List<Resource> resources) {
        if (fragment.isFinishing()) {
            return;
        }
        fragment.loadingView.setVisibility(View.GONE);

        // The null check skips the refresh while the pager adapter is not set up yet.
        if (fragment.pagerAdapter != null) {
            ((TopicPageFragment)fragment.pagerAdapter.getItem(fragment.viewPager.getCurrentItem())).refreshData();
        }
    }

    @Override
    public void onLoadFailed(Resource resource, String msg) {
        if (fragment.isFinishing()) {
            return;
        }
        fragment.loadingView.setVisibility(View.GONE);
        ToastUtil.showLongToast(fragment.context, msg);
    }

    @Override
    public void onDataChanged() {
        if (fragment.isFinishing()) {
            return;
        }
        if (fragment.pagerAdapter != null) {
            ((TopicPageFragment)fragment.pagerAdapter.getItem(fragment.viewPager.getCurrentItem())).refreshData();
        }
    }
}
