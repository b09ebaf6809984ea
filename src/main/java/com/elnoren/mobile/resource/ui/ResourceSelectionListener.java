/*
 * Backs a ResourceSelectorAdapter's selection state with the fragment's selectedResources list,
 * matching resources by key rather than by identity. Selecting or deselecting updates that list
 * and, when a folder limit is set, the count of selected 100000017 entries. The fragment is then
 * told to redraw its selection and action bar. The remaining methods pass the fragment's mode,
 * folder limit and counts through to the adapter.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.Resource;
import com.fanzhou.util.StringUtil;

import java.util.Iterator;

class ResourceSelectionListener implements ResourceSelectorAdapter.SelectionListener {

    final ResourceSelectorFragment fragment;

    ResourceSelectionListener(final ResourceSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isSelected(Resource resource) {
        for (Resource res : fragment.selectedResources) {
            if (StringUtil.isEqual(res.getKey(), resource.getKey())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSelectionChanged(boolean selected, Resource resource) {
        if (!selected) {
            // Only the first entry with the same key is removed. Deselecting an unselected
            // resource changes nothing, but it still triggers the redraw below.
            for (Iterator<Resource> it = fragment.selectedResources.iterator(); it.hasNext(); ) {
                Resource res = it.next();
                if (StringUtil.isEqual(res.getKey(), resource.getKey())) {
                    it.remove();
                    if (fragment.folderLimit > 0
                            && StringUtil.isEqual(resource.getCataid(),
                            "100000017")) {
                        fragment.selectedFolderCount--;
                    }
                    break;
                }
            }
        } else {
            // No check is made for an entry with the same key, so reporting an already selected
            // resource as selected adds it a second time and counts it again.
            fragment.selectedResources.add(resource);
            if (fragment.folderLimit > 0
                    && StringUtil.isEqual(resource.getCataid(), "100000017")) {
                fragment.selectedFolderCount++;
            }
            // With selectMode 1, each selection also reloads the view: viewType 1 resets the tab
            // through setTab(-1), and any other type reloads the resources.
            if (fragment.selectMode == 1) {
                if (fragment.viewType == 1) {
                    fragment.setTab(-1);
                } else {
                    fragment.reloadResources();
                }
            }
        }
        fragment.notifySelectionChanged();
        fragment.updateActionBar();
    }

    @Override
    public int getCountByType(int type) {
        switch (type) {
            case 1:
                return fragment.getResourceCount();
            case 2:
                return fragment.getFolderCount();
            default:
                return -1;
        }
    }

    @Override
    public int getMode() {
        return fragment.selectMode;
    }

    @Override
    public int getFolderLimit() {
        return fragment.folderLimit;
    }
}
