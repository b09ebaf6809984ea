package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;

/**
 * Takes a resource out of the user's favourites; a folder is deleted (delete is true).
 */
class FavoriteAction implements Runnable {

    final ResourceSelectorFragment fragment;

    final Resource resource;

    final boolean delete;

    FavoriteAction(ResourceSelectorFragment fragment, Resource resource) {
        this.fragment = fragment;
        this.resource = resource;
        // Only this cataid counts as a folder. The flag is fixed when the action is built, not
        // when it runs.
        this.delete = "100000017".equals(resource.getCataid());
    }

    @Override
    public void run() {
        // FavoriteRemoveCallback gets this action, and through it the fragment, the resource and
        // the flag.
        ResourceManager.getInstance().unsubscribe(fragment.getActivity(), resource,
                new FavoriteRemoveCallback(this));
    }
}
