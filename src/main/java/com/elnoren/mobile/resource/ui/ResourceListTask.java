/*
 * Handles the result of one page load for a ResourceFragment. A result code of 0 shows the error
 * message and stops loading. A code of 1 stamps each resource with the current user's id and unit
 * id, appends them to the fragment's list, copies the page count and last request time into the
 * fragment, and decides whether more pages may load.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.Resource;
import com.fanzhou.core.R;
import com.fanzhou.task.SimpleTaskListener;
import com.fanzhou.to.ResDataList;
import com.fanzhou.util.ToastUtil;

class ResourceListTask extends SimpleTaskListener {

    final ResourceFragment fragment;

    ResourceListTask(final ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        // A null result, or a code other than 0 and 1, skips straight to finishLoad.
        if (result != null) {
            ResDataList rdl = (ResDataList) result;
            if (rdl.getResult() == 0) {
                if (fragment.isAdded()) {
                    ToastUtil.showToast(fragment.context, rdl.getErrorMsg());
                }
                fragment.setLoadingState(false);
            } else if (rdl.getResult() == 1) {
                fragment.pageCount = rdl.getData().getPageCount();
                fragment.lastRequestTime = rdl.getData().getLastRequestTime();
                for (Resource resource : rdl.getData().getList()) {
                    resource.setOwner(fragment.getCurrentUser().getId());
                    resource.setUnitId(fragment.getCurrentUser().getUnitId());
                }
                fragment.setRead(rdl.getData().getList());
                fragment.resources.addAll(rdl.getData().getList());
                fragment.adapter.notifyDataSetChanged();
                // Example: with pageCount 3, the page that arrives while currentPage is 3 marks
                // loading finished and returns before finishLoad. On page 2 loading stays enabled,
                // because 3 > 2.
                if (fragment.currentPage == fragment.pageCount
                        && !fragment.isDestroyed()) {
                    fragment.loadMoreView.setLoadFinished(true, fragment
                            .getString(R.string.load_complete_subject));
                    // 手动设置为没有更多数据
                    fragment.loadMoreView.setHasMoreData(false);
                    return;
                }
                fragment.setLoadingState(fragment.pageCount > fragment.currentPage);
            }
        }
        fragment.loadMoreView.finishLoad();
    }
}
