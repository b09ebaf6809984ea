/*
 * Searches the resource list held in ResourceListCache by keyword and shows the matches in a swipe
 * list. allResources is filled from that cache when the view is created. search() then either
 * clears the results for an empty keyword or starts a SearchFilterTask thread, whose matches come
 * back through the handler. Tapping a row runs a SearchTask for that resource's URL, with a
 * SearchTaskCallback holding this fragment and the resource. The helper classes read and write
 * this fragment's package-private fields.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.dao.ResourceCache;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.StringUtil;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubscriptionSearchFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    /**
     * Set in onAttach and used to build the adapter and the resource cache and to look up the
     * login, so those run only after attachment.
     */
    private Activity activity;

    private SwipeListView listView;

    private ResourceListCache cache;

    View loadingView;

    TextView tipView;

    /**
     * A copy-on-write list, because SearchFilterTask iterates it on a worker thread; iteration
     * works on a snapshot, so a change made elsewhere raises no ConcurrentModificationException.
     */
    List<Resource> allResources;

    /**
     * Backing list handed to the adapter, so clearing it and calling notifyDataSetChanged empties
     * the visible results.
     */
    List<Resource> resultList;

    ResourceAdapter adapter;

    /**
     * Bound to the looper of the thread that creates the fragment; SearchFilterTask posts its
     * results here.
     */
    Handler handler = new Handler();

    /**
     * Read by SearchFilterTask on another thread to notice that a newer keyword has replaced the
     * one it is filtering by.
     */
    String keyword;

    ResourceCache resourceCache;

    boolean loading;

    public static SubscriptionSearchFragment newInstance(Bundle args) {
        SubscriptionSearchFragment frag = new SubscriptionSearchFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subsription_data_search,
                container, false);
        initViews(view);
        initAdapter();
        return view;
    }

    private void initViews(View parent) {
        parent.findViewById(R.id.headerBar).setVisibility(View.GONE);
        listView = (SwipeListView) parent.findViewById(R.id.listView);
        listView.setRefreshEnable(false);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE);
        listView.setOpenLongClickMod(false);
        listView.setOnItemClickListener(this);

        tipView = (TextView) parent.findViewById(R.id.tvTip);
        tipView.setVisibility(View.GONE);

        loadingView = parent.findViewById(io.vov.vitamio.R.id.pbWait);
    }

    private void initAdapter() {
        allResources = new CopyOnWriteArrayList<Resource>();
        resultList = new ArrayList<Resource>();
        cache = ResourceListCache.getInstance();
        ArrayList<Resource> cached = cache.getCachedResources();
        if (cached != null && !cached.isEmpty()) {
            allResources.addAll(cached);
        }
        resourceCache = new ResourceCache(activity);
        adapter = new ResourceAdapter(activity, resultList);
        // Unsubscribing does nothing on this screen (SubscriptionActionListener), so rows show no
        // unsubscribe.
        adapter.setSwipeEnabled(false);
        adapter.setListener(listener);
        adapter.setOwnerCheck(new OwnerCheckCallback(this));
        adapter.setMultiChoice(true);
        listView.setAdapter(adapter);
        loadingView.setVisibility(View.GONE);

        // A keyword set before the view exists is applied here once the list is ready; search()
        // returns early while allResources is empty.
        if (!StringUtil.isEmpty(keyword)) {
            search();
        }
    }

    /**
     * Field initializers run during construction, before onCreateView, so this is set by the time
     * initAdapter hands it to the adapter.
     */
    private ResourceAdapter.ResourceListener listener = new SubscriptionActionListener(this);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Object item = adapter.getItem(position);
        Resource resource = null;
        if (item instanceof Resource) {
            resource = (Resource) item;
        }

        if (resource == null) {
            return;
        }

        SearchTask task = new SearchTask(activity, getLoaderManager(),
                ApiUrls.getResourceUrl(resource.getKey(), resource.getCataid()));
        task.setCallback(new SearchTaskCallback(this, resource));
        task.execute();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void search() {
        // When the cache supplied no resources, nothing happens, and the previous results and tip
        // stay as they were.
        if (allResources == null || allResources.isEmpty()) {
            return;
        }

        tipView.setVisibility(View.GONE);

        if (StringUtil.isEmpty(keyword)) {
            resultList.clear();
            adapter.notifyDataSetChanged();
        } else {
            new Thread(new SearchFilterTask(this)).start();
        }
    }

    public void clearList() {
        if (resultList != null && !resultList.isEmpty()) {
            resultList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    final UserInfo getCurrentUser() {
        // OwnerCheckCallback checks this result for null before using it.
        return LoginManager.getInstance(activity).getCurrentUser();
    }
}
