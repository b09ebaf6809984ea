/*
 * Row click listener for a ResourceSelectorAdapter that forwards its bound resource to the
 * adapter's listener through onResourceClick. Clicks that CommonUtils.isFastClick(300L) flags are
 * dropped, and the listener is read at click time, so a click does nothing while none is set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.resource.Resource;

class ResourceItemClickListener implements View.OnClickListener {

    final ResourceSelectorAdapter adapter;

    final Resource resource;

    ResourceItemClickListener(final ResourceSelectorAdapter adapter, final Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick(300L)) {
            return;
        }
        if (adapter.listener != null) {
            adapter.listener.onResourceClick(resource);
        }
    }
}
