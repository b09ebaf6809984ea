/*
 * Loads a user's subscription list from the server, page by page, into one list that a swipeable
 * list view shows. onCreateView decides whether the list is the signed-in user's, hands that same
 * ArrayList to ResourceListCache when it is, and wires the footer so each load asks for
 * currentPage + 1. PageTask fetches and parses a page off the main thread and passes the parsed
 * ResDataList, or null, to ResourceListTask on the main thread. ResourceMenuListener receives the
 * row actions.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.ResDataList;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The subscriptions of a user (argument "uid", the signed-in user when absent), a page at a time.
 * The signed-in user's own list can be unsubscribed from and is what the subscription search
 * looks through; another user's list can be subscribed to.
 */
public class ResourceFragment extends BaseFragment {

    /**
     * Sent in the page URL as the number of items per page.
     */
    static final int PAGE_SIZE = 20;

    Context context;
    int pageCount;
    long lastRequestTime;
    ArrayList<Resource> resources = new ArrayList<>();
    ResourceAdapter adapter;
    int currentPage;
    LoadMoreView loadMoreView;
    /**
     * A set, so a key seen on several pages is kept once.
     */
    final Set<String> readKeys = new HashSet<>();
    private String uid;
    private boolean destroyed;

    public static ResourceFragment newInstance(Bundle args) {
        ResourceFragment fragment = new ResourceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_subscription_list, container, false);
        uid = getArguments() == null ? null : getArguments().getString("uid");
        UserInfo user = getCurrentUser();
        // No uid argument means the user's own list, and so does a uid equal to the signed-in
        // user's id; with a uid given and nobody signed in, own is false.
        final boolean own = uid == null || (user != null && uid.equals(user.getId()));
        // The signed-in id fills in uid only after own is decided, so page URLs carry a real id;
        // with nobody signed in, uid stays null.
        if (uid == null && user != null) {
            uid = user.getId();
        }
        if (own) {
            // The cache gets this very list, not a copy, so pages added to resources later reach
            // the search screen too.
            ResourceListCache.getInstance().setCachedResources(resources);
        }
        SwipeListView listView = (SwipeListView) view.findViewById(R.id.listView);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE);
        loadMoreView = new LoadMoreView(context);
        loadMoreView.setLoader(new Runnable() {
            @Override
            public void run() {
                // currentPage starts at 0, so the first call asks for page 1 and the next for page
                // 2.
                loadPage(currentPage + 1);
            }
        });
        listView.addFooterView(loadMoreView);
        adapter = new ResourceAdapter(getActivity(), resources);
        // Swiping is on for every list, yet ResourceAdapter shows the unsubscribe action only when
        // own is true.
        adapter.setSwipeEnabled(true);
        adapter.setOwnerCheck(new ResourceAdapter.OwnerCheck() {
            @Override
            public boolean isOwner() {
                return own;
            }
        });
        adapter.setListener(new ResourceMenuListener(this));
        listView.setAdapter(adapter);
        // Starts the first page; the footer's loading state stops a second request while this one
        // is under way.
        loadMoreView.loadMore();
        return view;
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so isDestroyed answers true from this point on.
        destroyed = true;
        super.onDestroy();
    }

    boolean isDestroyed() {
        return destroyed;
    }

    /** Whether a next page may be asked for. */
    void setLoadingState(boolean enable) {
        loadMoreView.setLoadEnable(enable);
    }

    UserInfo getCurrentUser() {
        return LoginManager.getInstance(getActivity()).getCurrentUser();
    }

    /** Marks the resources of a page as seen. */
    void setRead(List<Resource> list) {
        for (Resource resource : list) {
            readKeys.add(resource.getKey());
        }
    }

    private void loadPage(int page) {
        // currentPage moves when the request starts, not when it succeeds.
        currentPage = page;
        new PageTask(new ResourceListTask(this)).execute(ApiUrls.getSubscriptionListUrl(uid, page, PAGE_SIZE));
    }

    /** Gets one page as a ResDataList, or null when the call or its answer fails. */
    static class PageTask extends AsyncTask<String, Void, ResDataList> {

        private final TaskCallback callback;

        PageTask(TaskCallback callback) {
            this.callback = callback;
        }

        @Override
        protected ResDataList doInBackground(String... urls) {
            try {
                // Any RuntimeException from the fetch or the parse ends here as a null result
                // rather than escaping the worker thread.
                return GsonHelper.getInstance().fromJson(HttpUtil.getString(urls[0]), ResDataList.class);
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ResDataList result) {
            // AsyncTask runs onPostExecute on the main thread, so the callback may touch views.
            callback.onPostExecute(result);
        }
    }
}
