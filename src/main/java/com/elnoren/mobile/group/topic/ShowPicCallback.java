/*
 * Reacts to a change of a group's picture display setting. When the change is for the fragment's
 * own group and the fragment is still active, it stores the new value and refreshes the list.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.branch.GroupTopicManager;
import com.fanzhou.util.StringUtil;

class ShowPicCallback implements GroupTopicManager.PraiseListener {
    final TopicListFragment fragment;

    ShowPicCallback(TopicListFragment topicListFragment) {
        this.fragment = topicListFragment;
    }

    @Override
    public void onPraiseChanged(String groupId, int showPic) {
        // Changes for other groups, or changes that arrive after the fragment has begun finishing,
        // are dropped.
        if (!this.fragment.isFinishing() && StringUtil.isEqual(groupId, this.fragment.group.getId())) {
            this.fragment.group.setShowPic(showPic);
            this.fragment.refresh();
        }
    }
}
