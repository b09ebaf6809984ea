/*
 * Adapter listener for ResourceFragment that handles only subscribing and unsubscribing and
 * ignores every other event. Unsubscribe starts a ResourceManager call at once with a
 * SubscriptionRemoveCallback. Subscribe first needs the login check to pass and then uses a
 * SubscriptionAddCallback. Both callbacks reach the fragment back through this listener's fragment
 * field.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.login.LoginChecker;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;

class ResourceMenuListener implements ResourceAdapter.ResourceListener {

    final ResourceFragment fragment;

    ResourceMenuListener(final ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Resource resource) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onUnsubscribe(int position, Resource resource) {
        ResourceManager.getInstance().unsubscribe(fragment.getActivity(),
                resource, new SubscriptionRemoveCallback(this));
    }

    @Override
    public void onSubscribe(Resource resource) {
        // Unsubscribing skips this check, so only subscribing is gated on a login.
        if (!LoginChecker.checkLogin(fragment.getContext(), false)) {
            return;
        }
        ResourceManager.getInstance().subscribe(fragment.getActivity(),
                resource, new SubscriptionAddCallback(this));
    }

    @Override
    public void onItemRemoved(int position, Resource res) {

    }

    @Override
    public void onClear() {

    }

    @Override
    public void onItemAdded(int position, Resource res) {

    }

    @Override
    public void onItemMoved(int position, Resource res) {

    }
}
