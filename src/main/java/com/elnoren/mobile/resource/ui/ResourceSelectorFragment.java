/*
 * Lists the user's resources from a loader, filters them by tab and keyword, and shows the
 * filtered list twenty rows at a time. Data moves in three stages: the loader's result goes into
 * loaded; show() filters loaded, or the picks on tab 1, into matched; and showMore() copies the
 * next slice of matched into shown, the very list the adapter draws. Clicking a resource with
 * cataid 100000017 either swaps loaded for its sub-resources or reloads with a new folderId;
 * clicking anything else toggles its pick, and the collect button sends the picks to the
 * favourites.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.resource.FavoriteHelper;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceFolderFragment;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks resources of the signed-in user from the local database, a page at a time. Arguments:
 * folderId (-2 for all), cleanMode with supports and supportsExpName (a folder tree of the
 * supported kinds), selectMode (1 picks one), viewType (1 adds tabs: all / picked) and
 * folderLimit. The picked resources can be added to the favourites (one by one when selectMode is 1,
 * else all at once into a picked folder); a row's action button takes it out of them.
 */
public class ResourceSelectorFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<List<Resource>>, ResourceSelectorAdapter.Listener {

    static final int PAGE_SIZE = 20;

    Context context;
    ResourceSelectorAdapter adapter;
    View progressBar;
    Button actionButton;
    LoadMoreView loadMoreView;
    /**
     * The picks, in the order made; on tab 1 they are also the source that show() filters.
     */
    List<Resource> selectedResources = new ArrayList<>();
    int folderLimit;
    int selectedFolderCount;
    int selectMode;
    int viewType;
    String historyKey;
    /**
     * Final and changed only in place, because the adapter keeps a reference to this same list; a
     * new list here would never reach the adapter.
     */
    private final List<Resource> shown = new ArrayList<>();
    private List<Resource> matched = new ArrayList<>();
    private List<Resource> loaded = new ArrayList<>();
    private Bundle loaderArgs;
    private EditText keywordEdit;
    /**
     * -1 is the all tab; setTab(1) switches to the picks.
     */
    private int tab = -1;
    private boolean destroyed;

    public static ResourceSelectorFragment newInstance(Bundle args) {
        ResourceSelectorFragment fragment = new ResourceSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        selectMode = args.getInt("selectMode");
        viewType = args.getInt("viewType");
        folderLimit = args.getInt("folderLimit");
        loaderArgs = new Bundle();
        // Without a folderId argument the loader gets -2, which the class comment describes as
        // all.
        loaderArgs.putLong("folderId", args.getLong("folderId", -2L));
        loaderArgs.putBoolean("cleanMode", args.getBoolean("cleanMode"));
        loaderArgs.putStringArrayList("supports", args.getStringArrayList("supports"));
        ArrayList<String> expNames = args.getStringArrayList("supportsExpName");
        // A missing supportsExpName becomes an empty list, so the loader never gets null for it;
        // supports is passed on as given.
        loaderArgs.putStringArrayList("supportsExpName", expNames != null ? expNames : new ArrayList<String>());

        View view = inflater.inflate(R.layout.fragment_resource_selector, container, false);
        progressBar = view.findViewById(R.id.pbWait);
        keywordEdit = (EditText) view.findViewById(R.id.etKeyword);
        view.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keywordEdit.getText().toString().trim());
            }
        });
        actionButton = (Button) view.findViewById(R.id.btnCollect);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectSelected();
            }
        });
        View tabs = view.findViewById(R.id.vgTabs);
        tabs.setVisibility(viewType == 1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btnTabAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(-1);
            }
        });
        view.findViewById(R.id.btnTabPicked).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(1);
            }
        });

        ListView listView = (ListView) view.findViewById(R.id.listView);
        loadMoreView = new LoadMoreView(context);
        loadMoreView.setLoader(new Runnable() {
            @Override
            public void run() {
                showMore();
            }
        });
        listView.addFooterView(loadMoreView);
        adapter = new ResourceSelectorAdapter(context, shown);
        adapter.setListener(this);
        adapter.setSelectionListener(new ResourceSelectionListener(this));
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollLoadListener(this));
        updateActionBar();
        // The loader starts last, because onLoadFinished calls show(), which needs the adapter and
        // loadMoreView set up above.
        getLoaderManager().initLoader(0, loaderArgs, this);
        return view;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public Loader<List<Resource>> onCreateLoader(int id, Bundle args) {
        return new ResourceLoader(context, args);
    }

    @Override
    public void onLoadFinished(Loader<List<Resource>> loader, List<Resource> data) {
        // loaded is replaced, not merged, so each reload or folder change starts from the new data
        // only; the tab, keyword and picks stay as they were.
        loaded = data;
        show();
    }

    @Override
    public void onLoaderReset(Loader<List<Resource>> loader) {
    }

    /** Filters what was loaded by the tab and keyword and shows its first page. */
    private void show() {
        // An empty or absent keyword matches every title, since any string contains the empty
        // string; comparing upper-cased forms makes the match ignore case.
        String keyword = historyKey == null ? "" : historyKey.toUpperCase();
        matched = new ArrayList<>();
        for (Resource resource : tab == 1 ? selectedResources : loaded) {
            if (ResourceFolderFragment.titleOf(resource).toUpperCase().contains(keyword)) {
                matched.add(resource);
            }
        }
        shown.clear();
        // Resets the footer to idle with more data, so showMore and later scrolls can fill the new
        // matched list from its start.
        loadMoreView.setHasMoreData(true);
        loadMoreView.setLoadFinished(false, getString(R.string.load_more));
        showMore();
    }

    private void showMore() {
        // Takes up to PAGE_SIZE more rows: with 45 matches, successive calls give 20, then 40,
        // then 45 rows, the subList end being capped at matched.size().
        int end = Math.min(matched.size(), shown.size() + PAGE_SIZE);
        shown.addAll(matched.subList(shown.size(), end));
        adapter.notifyDataSetChanged();
        // Returns a footer that was loading to idle; it changes nothing when the footer is already
        // idle.
        loadMoreView.finishLoad();
        // Once everything matched is shown, which is at once when nothing matched, the footer says
        // so and further loading stops.
        if (shown.size() >= matched.size()) {
            loadMoreView.setLoadFinished(true, getString(R.string.load_complete_subject));
            loadMoreView.setHasMoreData(false);
        }
    }

    /** Shows the resources whose title holds the keyword and records the search. */
    void search(String keyword) {
        historyKey = keyword;
        // The search is recorded only for a non-empty keyword, on a background thread; the list is
        // filtered again either way, so an empty search clears the filter.
        if (!StringUtil.isEmpty(keyword)) {
            new Thread(new SearchHistoryRunnable(this)).start();
        }
        show();
    }

    void refreshList() {
        reloadResources();
    }

    void reloadResources() {
        // restartLoader discards the earlier loader and loads again with the current loaderArgs,
        // which may hold a new folderId.
        getLoaderManager().restartLoader(0, loaderArgs, this);
    }

    /** Tab 1 shows the picked resources, any other all of them. */
    void setTab(int tab) {
        this.tab = tab;
        show();
    }

    void notifySelectionChanged() {
        adapter.notifyDataSetChanged();
    }

    void updateActionBar() {
        int count = selectedResources.size();
        actionButton.setText(getString(R.string.collect_selected, count));
        // The button stays disabled while nothing is picked, so an empty collect is never offered.
        actionButton.setEnabled(count > 0);
    }

    int getResourceCount() {
        // Picks whose cataid is not 100000017; with 5 picks, 2 of them with that cataid, this
        // gives 3.
        return selectedResources.size() - getFolderCount();
    }

    int getFolderCount() {
        int count = 0;
        for (Resource resource : selectedResources) {
            if (StringUtil.isEqual(resource.getCataid(), "100000017")) {
                count++;
            }
        }
        return count;
    }

    private void collectSelected() {
        if (selectMode != 1) {
            // collectAll gets a copy, so later picks or unpicks do not change the list being
            // collected; CollectStateListener hears the outcome.
            new FavoriteHelper().collectAll(context, new ArrayList<>(selectedResources), new CollectStateListener(this));
            return;
        }
        // In single-pick mode each pick is subscribed on its own, each with its own
        // FavoriteAddCallback.
        for (Resource resource : selectedResources) {
            ResourceManager.getInstance().subscribe(getActivity(), resource, new FavoriteAddCallback(this));
        }
    }

    @Override
    public void onResourceClick(Resource resource) {
        if (StringUtil.isEqual(resource.getCataid(), "100000017")) {
            // In cleanMode the clicked resource carries its children, so they are shown without
            // loading anything; a resource without children shows an empty list.
            if (loaderArgs.getBoolean("cleanMode")) {
                loaded = resource.getSubResource() != null ? resource.getSubResource() : new ArrayList<Resource>();
                show();
            } else {
                // Otherwise its cfid becomes the loader's folderId and the loader runs again, so
                // loaded is replaced by that folder's content.
                loaderArgs.putLong("folderId", ResourceUtils.getFolderInfo(resource).getCfid());
                reloadResources();
            }
        } else if (adapter.canSelect(resource)) {
            // canSelect is true for a resource already picked, so a click can always unpick; the
            // toggle goes through a fresh ResourceSelectionListener built on this fragment.
            ResourceSelectionListener listener = new ResourceSelectionListener(this);
            listener.onSelectionChanged(!listener.isSelected(resource), resource);
        }
    }

    @Override
    public void onResourceAction(Resource resource) {
        // The row's action button removes the resource from the favourites through FavoriteAction.
        new FavoriteAction(this, resource).run();
    }
}
