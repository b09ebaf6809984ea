/*
 * Search screen over the user's subjects. onAttach registers a refresh listener and a change
 * listener with the ResourceOperationManager singleton, and onDestroy removes them. Building the
 * view requests a refresh, and SearchLoadListener stores the result in displayedResources. Each
 * search stores the keyword and starts a SearchFilterTask thread that posts its matches through
 * mainHandler; resources is the list behind the adapter. In mode 0, clicking a row opens it and
 * reports the keyword to the SearchListener. Deletes go through ResourceOperationManager with a
 * ResourceDeleteListener.
 */
package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.app.AppBaseFragment;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.StringUtil;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class SubjectSearchFragment extends AppBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    SwipeListView listView;
    ResSubjectAdapter adapter;
    private ResourceOpener opener;
    /**
     * Backs the adapter; it is created in setupAdapter, so it is null until the view is first
     * built.
     */
    List<Resource> resources;
    String searchKeyword;
    /**
     * Read from the "mode" argument, default 0; only mode 0 opens a clicked row.
     */
    private int mode;
    TextView emptyTip;
    private Button backButton;
    private SearchListener searchListener;
    UserInfo user;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; SearchFilterTask
     * posts its results through it.
     */
    Handler mainHandler = new Handler();
    /**
     * The full pool the filter searches, replaced by SearchLoadListener on each refresh. It is
     * separate from resources, which holds the shown matches.
     */
    List<Resource> displayedResources = new ArrayList<>();
    View loadingView;

    /**
     * Created once per fragment, so onDestroy can remove the same instances.
     */
    private ResourceOperationManager.RefreshListener resourceListener = new SearchLoadListener(this);
    private ResSubjectAdapter.ItemActionListener itemActionListener = new SubjectActionListener(this);
    private ResourceOperationManager.ResourceEventListener resourceChangeListener = new SearchChangeListener(this);

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public static SubjectSearchFragment newInstance(Bundle args) {
        SubjectSearchFragment fragment = new SubjectSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ResourceOperationManager.getInstance().addRefreshListener(resourceListener);
        ResourceOperationManager.getInstance().addResourceListener(resourceChangeListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getView() returns the view from an earlier pass, so inflating, wiring and the first load
        // happen only once. Arguments and the user are read on every call.
        View view = getView();
        user = LoginManager.getInstance(getActivity()).getCurrentUser();
        if (getArguments() != null) {
            mode = getArguments().getInt("mode", 0);
            searchKeyword = getArguments().getString("searchkw");
        }
        if (view == null) {
            view = inflater.inflate(R.layout.subsription_data_search, container, false);
            findViews(view);
            setupAdapter();
            loadSubjects();
        }
        // A reused view may still sit in its old container, and Android throws
        // IllegalStateException when a view that has a parent is added again, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void setupAdapter() {
        resources = new ArrayList<>();
        opener = new ResourceOpener(getActivity());
        adapter = new ResSubjectAdapter(getActivity(), resources);
        adapter.setSearchMode(true);
        adapter.setItemActionListener(itemActionListener);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new SearchListTouchListener(this));
    }

    private void findViews(View view) {
        View headerView = view.findViewById(R.id.headerBar);
        headerView.setVisibility(View.GONE);
        loadingView = view.findViewById(io.vov.vitamio.R.id.pbWait);
        loadingView.setVisibility(View.GONE);
        listView = (SwipeListView) view.findViewById(R.id.listView);
        backButton = (Button) view.findViewById(com.fanzhou.core.R.id.btnBack);
        backButton.setOnClickListener(this);
        listView.setSwipeEnabled(false);
        listView.setOpenLongClickMod(false);
        listView.setOnItemClickListener(this);
        emptyTip = (TextView) view.findViewById(R.id.tvTip);
        emptyTip.setVisibility(View.GONE);

    }

    private void loadSubjects() {
        // Results arrive through SearchLoadListener, which is registered in onAttach.
        ResourceOperationManager.getInstance().refreshResources(getActivity(), false);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            onBackPressed();
        }
    }

    public interface SearchListener {
        void onSearch(String keyword);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from resources, so the bound is checked against it.
        if (position >= resources.size()) {
            return;
        }
        Resource resource = resources.get(position);
        // A null entry is skipped; after opening, the listener receives the keyword then in
        // effect.
        if (mode == 0 && resource != null) {
            opener.open(resource);
            if (searchListener != null) {
                searchListener.onSearch(searchKeyword);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void search(String keyword) {
        searchKeyword = keyword;
        applySearchFilter();
    }

    public void applySearchFilter() {
        // Before the first refresh fills the pool there is nothing to filter. The keyword is kept,
        // and SearchLoadListener applies it when data arrives.
        if (displayedResources == null || displayedResources.isEmpty()) {
            return;
        }
        emptyTip.setVisibility(View.GONE);
        // An empty keyword shows no matches rather than the whole pool.
        if (StringUtil.isEmpty(searchKeyword)) {
            resources.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // Each call starts a new thread. An older thread that is still running sees the changed
        // keyword and stops without posting.
        new Thread(new SearchFilterTask(this)).start();
    }

    final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The root view's window token identifies the window whose soft keyboard is dismissed.
        inputManager.hideSoftInputFromWindow(this.getActivity().getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    @Override
    public boolean onBackPressed() {
        hideKeyboard();
        // Finishes the hosting activity before the base handling runs.
        getActivity().finish();
        return super.onBackPressed();
    }

    void deleteResource(Resource resInfo) {
        // On success, ResourceDeleteListener broadcasts the delete, and SearchChangeListener then
        // removes the item from both lists.
        ResourceOperationManager.getInstance().deleteResource(getActivity(), resInfo, new ResourceDeleteListener(this));
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the singleton manager from calling into a destroyed fragment.
        ResourceOperationManager.getInstance().removeRefreshListener(resourceListener);
        ResourceOperationManager.getInstance().removeResourceListener(resourceChangeListener);
        super.onDestroy();
    }

}
