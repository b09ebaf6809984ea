/*
 * Ends a pin or unpin started with GroupTopicManager.toggleTop. On success it flips the topic's
 * top flag and sends the matching topped or untopped event. The host's loading view and any error
 * toast are handled only while the fragment is still attached.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Topic;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtil;

class TopicTopCallback implements GroupTopicManager.TopicCallback {
	final TopicListFragment host;

	TopicTopCallback(TopicListFragment topiclistfragment) {
		host = topiclistfragment;
	}

	@Override
	public void onStart(Topic topic) {
		host.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onComplete(Topic topic, Result result) {
		if (result.getStatus() == 1) {
			// The flag before the flip decides the event. 0 becomes 1 and sends notifyTopicTopped,
			// which puts the topic at the head of the pinned lists. Otherwise the flag resets to 0
			// and sends notifyTopicUntopped.
			if (topic.getTop() == 0) {
				topic.setTop(1);
				GroupTopicManager.getInstance().notifyTopicTopped(topic);
			} else {
				topic.setTop(0);
				GroupTopicManager.getInstance().notifyTopicUntopped(topic);
			}
		}
		if (host.getActivity() == null || host.getActivity().isFinishing() || !host.isAdded() || host.isDetached()) {
			return;
		}
		host.loadingView.setVisibility(View.GONE);
		// Only status 0 shows the server's message. Other failing statuses just hide the loading
		// view.
		if (result.getStatus() == 0) {
			ToastUtil.show(host.getActivity(), result.getMessage());
		}
	}
}
