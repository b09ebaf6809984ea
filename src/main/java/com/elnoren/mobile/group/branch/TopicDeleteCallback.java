/*
 * Ends a topic deletion started with GroupTopicManager.deleteTopic. On success every topic
 * listener is told, and the host list refreshes. The loading view is hidden and any error is shown
 * only while the fragment is still attached.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Topic;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtil;

class TopicDeleteCallback implements GroupTopicManager.TopicCallback {
	final TopicListFragment host;

	TopicDeleteCallback(TopicListFragment topiclistfragment) {
		host = topiclistfragment;
	}

	@Override
	public void onStart(Topic topic) {
		host.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onComplete(Topic topic, Result result) {
		if (result.getStatus() == 1) {
			// The listeners remove the topic from their lists before the host reloads, so the item
			// disappears even before fresh data arrives.
			GroupTopicManager.getInstance().notifyTopicDeleted(topic);
			host.refreshList();
		}
		if (host.getActivity() == null || host.getActivity().isFinishing() || !host.isAdded() || host.isDetached()) {
			return;
		}
		host.loadingView.setVisibility(View.GONE);
		if (result.getStatus() == 0) {
			ToastUtil.show(host.getActivity(), result.getMessage());
		}
	}
}
