/*
 * Connects taps and long presses in the topic adapter to the host fragment and GroupTopicManager.
 * It opens topics, attachments and folders, shows menus, starts praise requests, and clears read
 * and unread markers in the adapter's data right after opening an item.
 */
package com.elnoren.mobile.group.branch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.helper.AttachmentOpener;
import com.elnoren.mobile.group.ui.TopicListInFolderActivity;
import com.elnoren.mobile.resource.flower.UserFlower;

class TopicItemListener implements TopicAdapter.TopicAdapterListener {
	final TopicListFragment host;

	TopicItemListener(TopicListFragment topiclistfragment) {
		host = topiclistfragment;
	}

	@Override
	public void onTopicClick(Topic topic, boolean openAttachment) {
		// An active topic opened through its attachment launches the first attachment directly, so
		// its attachment list must not be empty. Every other click opens the topic screen, passing
		// along the host's group and folder list.
		if (topic.isActiveTopic() && openAttachment) {
			AttachmentOpener.getInstance().open(host.getActivity(), topic.getAttachment().get(0));
		} else {
			GroupTopicManager.getInstance().openTopic(host.getActivity(), host.group, topic, host.folders);
		}
		// A read log is written only while the flag is 1. The attachment path and the body path
		// use different logs. The flag is then reset to 0, so later clicks on the same item write
		// nothing.
		if (topic.getAlreadlyRead() == 1) {
			if (openAttachment) {
				host.readLogForReadCount(topic);
			} else {
				host.readLogForAlreadyRead(topic);
			}
		}
		topic.setAlreadlyRead(0);
		host.adapter.notifyDataSetChanged();
	}

	@Override
	public void onTopicAction(Topic topic) {

	}

	@Override
	public void onFolderClick(TopicFolder topicfolder) {
		Intent intent = new Intent(host.getActivity(), TopicListInFolderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("groupInfo", host.group);
		bundle.putParcelable("folder", topicfolder);
		// The host's group update time travels under the key "groupUndateTime", and the receiving
		// screen must read the same spelling.
		bundle.putLong("groupUndateTime", host.groupUpdateTime);
		bundle.putParcelableArrayList("folderlist", host.folders);
		intent.putExtras(bundle);
		// The folder screen's result returns to the host's onActivityResult with request code
		// 4068.
		host.startActivityForResult(intent, 4068);
		// The unread count is cleared as soon as the folder opens, without waiting for the opened
		// screen to return.
		topicfolder.setUnReadCount(0);
		host.adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onTopicLongClick(View v, View v1, Topic topic) {
		// A long press shows the same menu as the menu button but passes no attachment.
		return host.showTopicMenu(v, v1, topic, null);
	}

	@Override
	public boolean onFolderLongClick(View v, TopicFolder topicfolder) {
		return host.showFolderMenu(v, topicfolder);
	}

	@Override
	public void onSearch(String s) {
		host.searchTopics(s);
	}

	@Override
	public UserFlower getUserFlower(Topic topic) {
		return host.getUserFlower(topic.getCreaterId());
	}

	@Override
	public void onCreatorClick(Topic topic) {
		host.startPersonnelInfo("" + topic.getCreaterId(), false);
	}

	@Override
	public void onTopicMenuClick(View v, View rightLayout, Topic topic, Attachment attachment) {
		host.showTopicMenu(v, rightLayout, topic, attachment);
	}

	@Override
	public void onPraiseClick(Topic topic) {
		// The topic's current praise flag becomes the request type: 0 sends a praise and 1 sends a
		// cancel. Counts in the list change only when TopicListUpdater receives the result.
		GroupTopicManager.getInstance().praiseTopic(host.getActivity(), topic.getId(), topic.getIsPraise());
	}

	@Override
	public void onOpenTopicClick(Topic topic) {
		GroupTopicManager.getInstance().openTopic(host.getActivity(), host.group, topic, host.folders);
	}

	@Override
	public void onTopicAdminClick(Topic topic) {
		host.showTopicAdminDialog(topic);
	}
}
