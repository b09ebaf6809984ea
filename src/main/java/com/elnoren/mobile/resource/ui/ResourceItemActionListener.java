/*
 * Click listener for a row's action control in a ResourceSelectorAdapter. It forwards its bound
 * resource to the adapter's listener through onResourceAction and drops clicks that
 * CommonUtils.isFastClick(300L) flags. The listener is read at click time, so nothing happens
 * while none is set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.resource.Resource;

class ResourceItemActionListener implements View.OnClickListener {

    final ResourceSelectorAdapter adapter;

    final Resource resource;

    ResourceItemActionListener(final ResourceSelectorAdapter adapter, final Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick(300L)) {
            return;
        }
        if (adapter.listener != null) {
            adapter.listener.onResourceAction(resource);
        }
    }
}
