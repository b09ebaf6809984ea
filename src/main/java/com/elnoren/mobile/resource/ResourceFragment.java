package com.elnoren.mobile.resource;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.app.AppBaseFragment;
import com.elnoren.mobile.attention.model.SharedData;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.TextUtil;
import com.fanzhou.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's subscriptions (ResourceManager's list) as folders: one folder (argument "folderKey",
 * else the top) or, while a search key is typed, the entries whose title or creator hold it.
 * A row opens its resource, or a folder in a new ResourceFragment; its swipe menu unsubscribes,
 * opens the related page or deletes a subject of the user's own.
 */
public class ResourceFragment extends AppBaseFragment {

    ResourceAdapter adapter;
    Resource currentFolder = ResourceOperationManager.createRootResource();
    /**
     * new Handler() binds to the looper of the constructing thread, here the main thread, so work
     * posted to it runs there.
     */
    final Handler handler = new Handler();
    final ResourceManager.SyncCallback loadCallback = new ResourceManager.SyncCallback() {
        @Override
        public void onComplete(boolean success) {
            // Only a failure is reported, and not once the activity is finishing.
            if (!success && !isFinishing()) {
                ToastUtil.showToast(getActivity(), getString(R.string.resource_load_failed));
            }
        }
    };
    boolean loadStarted;
    final List<SubscribePublicCnt> publicCntList = new ArrayList<>();
    final List<RecommendSubscripData> recommendSubscripList = new ArrayList<>();
    ResourceOpener resourceOpener;
    /**
     * volatile, so a key typed on the UI thread is seen by other threads, such as the search
     * thread, without a lock.
     */
    volatile String searchKey = "";
    final List<Resource> searchList = new ArrayList<>();
    /**
     * Set before a search thread starts. While it stays set, later keys start no thread of their
     * own.
     */
    boolean searching;
    TextView tvSearchEmpty;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place.
     */
    private final List<Object> items = new ArrayList<>();
    private String folderKey;
    private ResourceManager.LoadListener loadListener;
    /** An entry left the manager's list (unsubscribed, deleted) or the list was loaded again. */
    private final ResourceRefresher.OnResourceChangedListener changeListener = new ResourceRefresher.OnResourceChangedListener() {
        @Override
        public void onResourceChanged() {
            refreshList();
        }
    };

    public static ResourceFragment newInstance(Bundle args) {
        ResourceFragment fragment = new ResourceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource, container, false);
        folderKey = getArguments() == null ? null : getArguments().getString("folderKey");
        tvSearchEmpty = (TextView) view.findViewById(R.id.tvSearchEmpty);
        resourceOpener = new ResourceOpener(getActivity());
        adapter = new ResourceAdapter(getActivity(), items);
        adapter.setActionListener(new ResourceActionCallback(this));
        SwipeMenuRecyclerView listView = (SwipeMenuRecyclerView) view.findViewById(R.id.listView);
        listView.setSwipeItemClickListener(new ResourceItemClickListener(this));
        listView.setSwipeMenuItemClickListener(new ResourceSwipeMenuListener(this));
        // A row's swipe menu, in ResourceSwipeMenuListener's order; a folder (1024) has none.
        listView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu menu, int viewType) {
                // Subjects (29) and courses (30) carry invite as the third item, so delete is
                // fourth there but third for 416 and 448. ResourceSwipeMenuListener must follow
                // these positions.
                int[] labels = viewType == 29 || viewType == 30
                        ? new int[]{R.string.unsubscribe, R.string.resource_related, R.string.resource_invite, R.string.resource_delete}
                        : viewType == 416 || viewType == 448
                        ? new int[]{R.string.unsubscribe, R.string.resource_related, R.string.resource_delete} : new int[0];
                for (int label : labels) {
                    menu.addMenuItem(new SwipeMenuItem(getActivity()).setText(label));
                }
            }
        });
        listView.setAdapter(adapter);
        final ResourceActionCallback actions = new ResourceActionCallback(this);
        view.findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actions.onMoreClick();
            }
        });
        ((EditText) view.findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        // The listeners are registered before the first display and load, so a result arriving
        // early is not missed.
        loadListener = new ResourceLoadCallback(this);
        ResourceManager manager = ResourceManager.getInstance(getActivity());
        manager.addLoadListener(loadListener);
        ResourceRefresher.getInstance().addOnResourceChangedListener(changeListener);
        // Shows what is loaded already, so the screen fills before any sync ends.
        setLoadData(null);
        // Syncs only when nothing is loaded and no load is running, which avoids a second
        // concurrent load.
        if (needSync() && !manager.isLoading()) {
            manager.load(getActivity(), loadCallback);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the listeners added in onCreateView. Leaving one would call into a fragment
        // whose views are gone.
        ResourceManager.getInstance(getActivity()).removeLoadListener(loadListener);
        ResourceRefresher.getInstance().removeOnResourceChangedListener(changeListener);
        super.onDestroyView();
    }

    ResourceActivity getFragmentContainer() {
        // The host must be ResourceActivity, or this cast throws ClassCastException.
        return (ResourceActivity) getActivity();
    }

    boolean isSearchMode() {
        return !TextUtil.isEmpty(searchKey);
    }

    /** Nothing is loaded yet. */
    boolean needSync() {
        // An empty list counts as not loaded, so a user with no resources syncs on every open.
        return ResourceManager.getInstance(getActivity()).getResources().isEmpty();
    }

    void refreshList() {
        // Rebuilds from the manager's current list and stays in the same folder by key. If that
        // folder is gone, the top is shown.
        setLoadData(currentFolder);
    }

    /** Shows the folder (by its key; the top one when null) of the list loaded now. */
    void setLoadData(Resource folder) {
        // A given folder wins over the argument. A folder whose key is null shows the top, not
        // folderKey.
        String key = folder != null ? folder.getKey() : folderKey;
        Resource root = ResourceOperationManager.createRootResource();
        // The tree is built on a copy, so the manager's list is not touched.
        ResourceOperationManager.buildResourceTree(root, new ArrayList<>(ResourceManager.getInstance(getActivity()).getResources()));
        Resource found = key == null ? null : ResourceOperationManager.findResource(root, CataidConstants.CATA_ID_17, key);
        currentFolder = found != null ? found : root;
        showItems();
    }

    private void showItems() {
        items.clear();
        // In search mode the results are shown whatever the current folder is.
        if (isSearchMode()) {
            items.addAll(searchList);
        } else {
            // The empty-search notice is hidden only outside search. In search mode its visibility
            // is left as set elsewhere.
            tvSearchEmpty.setVisibility(View.GONE);
            // currentFolder's sub list must be non-null here, since addAll(null) throws.
            items.addAll(currentFolder.getSubResource());
        }
        adapter.notifyDataSetChanged();
    }

    /** Searches the whole list on a worker thread; an empty key shows the folder again. */
    void search(String key) {
        // A null key is treated as empty.
        searchKey = key == null ? "" : key;
        // An empty key shows the folder at once, even while a search thread still runs.
        if (!isSearchMode()) {
            showItems();
            return;
        }
        if (searching) {
            return;
        }
        searching = true;
        // The thread gets a copy, so later changes to the manager's list do not affect the running
        // search.
        new Thread(new SearchRunnable(this, new ArrayList<>(ResourceManager.getInstance(getActivity()).getResources()))).start();
    }

    void onSearchFinished() {
        // Touches the adapter, so it must be called on the main thread.
        showItems();
    }

    void openFolder(String key) {
        // Clears the key so showItems shows the folder, not the earlier results.
        searchKey = "";
        // A bare Resource carrying only the key. setLoadData looks the folder up by that key in a
        // fresh tree.
        Resource folder = new Resource();
        folder.setKey(key);
        setLoadData(folder);
    }

    /** Unsubscribes from the resource. */
    void onFirstMenuItemClick(Resource resource) {
        ResourceManager.getInstance(getActivity()).unsubscribe(getActivity(), resource, new SubscribeCallback(this, resource));
    }

    /** Opens the page of resources related to this one. */
    void topassociation(Resource resource) {
        new ResourceActionCallback(this).onRelatedClick(resource);
    }

    void onLastMenuItemClick(SwipeMenuBridge menuBridge, Resource resource) {
        // The menu closes before the delete starts, so a row that then leaves the list has no open
        // menu.
        menuBridge.closeMenu();
        operateResource(resource);
    }

    /** Deletes a subject of the user's own on the server; it then leaves the list too. */
    void operateResource(Resource resource) {
        new ResourceOpListener().delete(getActivity(), resource, new ResourceOpCallback(this));
    }

    void setMyFolderManageMode(boolean manage) {
        // 1 in manage mode, 0 otherwise.
        adapter.setEditMode(manage ? 1 : 0);
    }

    // No row of this list is a shared item, a talent, or a course to invite to, and it shows no
    // pin, "more" or account choice: the calls below have nothing to act on here.
    void opensharedCore(SharedData data) {
    }

    void AccountDetail(TalentData data) {
    }

    void invateStudent(Resource resource) {
    }

    void updateTopsign(int topsign) {
    }

    /** The list's menu: search the subjects, edit the subject list or the course list, or manage my resources' folders. */
    void showMore() {
        // Menu positions 0 to 2 open these screens in this order, and position 3 (screens.length)
        // opens the folder screen. R.array.resource_more must list its items in that order.
        final Class<?>[] screens = {SubjectSearchActivity.class, SubjectListEditorActivity.class, CourseListEditorActivity.class};
        new android.app.AlertDialog.Builder(getActivity()).setItems(R.array.resource_more, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                if (which == screens.length) {
                    Bundle args = new Bundle();
                    // The current folder's key goes along, so the folder screen opens at the same
                    // folder.
                    args.putString("folderKey", currentFolder.getKey());
                    getFragmentContainer().addFragment(ResourceFolderFragment.newInstance(args));
                    return;
                }
                startActivity(new android.content.Intent(getActivity(), screens[which])
                        .putExtra("folderKey", currentFolder.getKey()));
            }
        }).show();
    }

    void showAccountSelector(Resource resource) {
    }
}
