/*
 * Adapter listener for SubscriptionSearchFragment whose only active event is subscribe. After a
 * login check, it marks the fragment as loading and asks ResourceManager to subscribe, passing a
 * SubscriptionRefreshCallback that later clears the flag and redraws the adapter. All other
 * events, including unsubscribe, are ignored.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.login.LoginChecker;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;

class SubscriptionActionListener implements ResourceAdapter.ResourceListener {

    final SubscriptionSearchFragment fragment;

    SubscriptionActionListener(final SubscriptionSearchFragment fragment) {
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
    }

    @Override
    public void onSubscribe(Resource resource) {
        // Without a login, nothing is requested and loading is left unchanged.
        if (!LoginChecker.checkLogin(fragment.getContext(), false)) {
            return;
        }
        // The loading flag is cleared by the callback once the server has answered.
        fragment.loading = true;
        ResourceManager.getInstance().subscribe(fragment.getActivity(),
                resource, new SubscriptionRefreshCallback(this));
        fragment.loading = true;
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
