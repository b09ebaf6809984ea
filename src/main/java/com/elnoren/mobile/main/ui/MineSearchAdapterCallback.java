/*
 * Passes resource lookups and open requests from the search adapter to MineSearchFragment, and
 * keeps nulls away from the fragment.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.resource.Resource;

class MineSearchAdapterCallback implements MineSearchAdapter.ResourceCallback {

    final MineSearchFragment fragment;

    MineSearchAdapterCallback(MineSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Resource resolveResource(Resource res) {
        // A null resource resolves to null without asking the fragment.
        if (res == null) {
            return null;
        }
        return fragment.resolveResource(res);
    }

    @Override
    public void openResource(Resource res) {
        // A null resource is dropped without opening anything.
        if (res != null) {
            fragment.openResource(res);
        }
    }
}
