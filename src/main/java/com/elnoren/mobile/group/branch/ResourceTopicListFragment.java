/*
 * Builds the group branch screen: a ViewPager of three pages (resources, topics, chat room) with
 * custom tab views, a pull-to-refresh wrapper that reloads resources, and an apply button.
 * onCreateView wires all of it and then starts the first resource load; the resources list field
 * is shared with each ResourceLoader, which refills it in place. The topic and chat pages report
 * back through UserAuthCallback and a message-arrival listener that marks the chat tab.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.mobile.app.AppBaseFragment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.UserAuth;
import com.elnoren.mobile.group.ui.GroupApplyDialog;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.refresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The group branch page: the group's resources, its topics and its chat room as tabs. A pull on
 * the first tab reloads the resources; a group not yet joined offers to apply.
 */
public class ResourceTopicListFragment extends AppBaseFragment {

    /**
     * Tab labels in page order; getPositionByTitle looks titles up here, so this array and the
     * pages array must stay in the same order.
     */
    static final String[] TITLES = {"资源", "话题", "聊天室"};

    Context context;
    View loadingView;
    TopicPagerAdapter pagerAdapter;
    ViewPager viewPager;
    AppBarLayout appBarLayout;
    TabLayout tabLayout;
    PullToRefreshBase<View> pullToRefreshView;
    UserAuth userAuth;
    Group group;
    final List<Resource> resources = new ArrayList<Resource>();
    private View applyButton;

    /** Keeps one instance per page, so getItem answers the fragment that is shown. */
    class TopicPagerAdapter extends FragmentPagerAdapter {
        final Fragment[] pages;

        TopicPagerAdapter(Fragment[] pages) {
            // Uses the activity's fragment manager, so the adapter may only be built once the
            // fragment is attached.
            super(getActivity().getSupportFragmentManager());
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        /**
         * Returns the index of the title in TITLES, or -1 when absent; the chat-room title gives
         * 2.
         */
        int getPositionByTitle(String title) {
            for (int i = 0; i < TITLES.length; i++) {
                if (TITLES[i].equals(title)) {
                    return i;
                }
            }
            return -1;
        }
    }

    public static ResourceTopicListFragment newInstance(Group group) {
        ResourceTopicListFragment fragment = new ResourceTopicListFragment();
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_branch, container, false);
        context = getActivity();
        // The group must have been put in the arguments by newInstance; a fragment built without
        // them fails here.
        group = getArguments().getParcelable("group");
        loadingView = view.findViewById(R.id.loadView);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        pullToRefreshView = (PullToRefreshBase<View>) view.findViewById(R.id.pull_refresh);
        applyButton = view.findViewById(R.id.btn_apply);
        ((TextView) view.findViewById(R.id.tv_group_name)).setText(group.getName());

        TopicPageFragment resourcePage = new TopicPageFragment();
        resourcePage.host = this;
        TopicListFragment topicPage = TopicListFragment.newInstance(group, null);
        topicPage.host = this;
        topicPage.setUserAuthListener(new UserAuthCallback(this));
        // The chat page takes the group id as an int, so a non-numeric id throws
        // NumberFormatException here.
        GroupChatRoomFragment chatPage = GroupChatRoomFragment.newInstance(Integer.parseInt(group.getId()));
        pagerAdapter = new TopicPagerAdapter(new Fragment[] {resourcePage, topicPage, chatPage});
        // One custom tab view per title; tapping it moves the pager itself, since this method
        // never binds the TabLayout to the ViewPager.
        for (int i = 0; i < TITLES.length; i++) {
            View tabView = inflater.inflate(R.layout.item_group_tab, tabLayout, false);
            ((TextView) tabView.findViewById(R.id.tv_tab_title)).setText(TITLES[i]);
            final int position = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
        }
        // The tip marker inside the chat tab's custom view, found by title so it follows that
        // tab's position.
        final View chatTips = tabLayout.getTabAt(pagerAdapter.getPositionByTitle("聊天室")).getCustomView()
                .findViewById(R.id.tab_tips);
        chatPage.setMessageArrivalListener(new GroupChatRoomFragment.MessageArrivalListener() {
            @Override
            public void onMessageArrived() {
                // The marker is shown only while another page is current; with the chat page open,
                // arriving messages leave it as it is.
                if (viewPager.getCurrentItem() != pagerAdapter.getPositionByTitle("聊天室")) {
                    chatTips.setVisibility(View.VISIBLE);
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new TopicPageChangeListener(this));
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onRefresh(PullToRefreshBase<View> refreshView) {
                loadResources();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupApplyDialog dialog = new GroupApplyDialog(context, group);
                dialog.setApplyResultListener(new GroupApplyCallback(ResourceTopicListFragment.this));
                dialog.show();
            }
        });
        refreshContent();
        loadResources();
        return view;
    }

    void loadResources() {
        // Each call builds a new loader on the shared resources list; both overrides end the pull
        // indicator before handing over to ResourceLoadCallback.
        new ResourceLoader(resources).load(context, group.getId(), new ResourceLoadCallback(this) {
            @Override
            public void onLoadSuccess(Resource queryResource, List<Resource> list) {
                pullToRefreshView.onRefreshComplete();
                super.onLoadSuccess(queryResource, list);
            }

            @Override
            public void onLoadFailed(Resource resource, String msg) {
                pullToRefreshView.onRefreshComplete();
                super.onLoadFailed(resource, msg);
            }
        });
    }

    /** Shows the apply button while the group still has to accept the user. */
    void refreshContent() {
        // A getCheck() of 0 hides the button; any other value, negative ones included, shows it.
        applyButton.setVisibility(group.getCheck() != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the current page to reload its data; the cast holds for the resource and topic pages,
     * which are TopicPageFragment instances.
     */
    void onTopicPageSelected() {
        ((TopicPageFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).refreshData();
    }
}
