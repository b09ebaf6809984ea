/*
 * Reacts to tab page changes in ResourceTopicListFragment. Selecting the page titled "聊天室"
 * collapses the app bar, hides that tab's tip badge and saves the chat's last message id. Any
 * other page expands the app bar and calls onTopicPageSelected. Every selection then refreshes the
 * content and enables pull-to-refresh only on page 0.
 */
package com.elnoren.mobile.group.branch;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.elnoren.mobile.yanchengshi.R;

class TopicPageChangeListener implements ViewPager.OnPageChangeListener {

    final ResourceTopicListFragment fragment;

    TopicPageChangeListener(ResourceTopicListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The chat page's position is looked up by its title on each selection rather than fixed.
        if (position == fragment.pagerAdapter.getPositionByTitle("聊天室")) {
            fragment.appBarLayout.setExpanded(false);
            fragment.tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_tips).setVisibility(View.GONE);
            ((GroupChatRoomFragment)fragment.pagerAdapter.getItem(fragment.pagerAdapter.getPositionByTitle("聊天室"))).saveLastMessageId();
        } else {
            fragment.appBarLayout.setExpanded(true);
            fragment.onTopicPageSelected();
        }
        fragment.refreshContent();
        // pull to refresh is only enabled on the first page
        if(position != 0){
            fragment.pullToRefreshView.setPullToRefreshEnabled(false);
        }else {
            fragment.pullToRefreshView.setPullToRefreshEnabled(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
