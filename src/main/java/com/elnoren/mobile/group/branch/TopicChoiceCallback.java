/*
 * Ends a choice toggle started with GroupTopicManager.toggleChoice. On success it flips the
 * topic's choice flag and tells every topic listener. After that it updates the host fragment's UI
 * only if the fragment is still attached.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Topic;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtil;

class TopicChoiceCallback implements GroupTopicManager.TopicCallback {
	final TopicListFragment host;

	TopicChoiceCallback(TopicListFragment topiclistfragment) {
		host = topiclistfragment;
	}

	@Override
	public void onStart(Topic topic) {
		host.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onComplete(Topic topic, Result result) {
		// The flag flip and the notification happen even if the host has gone, so other lists that
		// are still listening stay in step.
		if (result.getStatus() == 1) {
			if (topic.getChoice() == 0) {
				topic.setChoice(1);
				GroupTopicManager.getInstance().notifyTopicChoiceChanged(topic);
			} else {
				topic.setChoice(0);
				GroupTopicManager.getInstance().notifyTopicChoiceChanged(topic);
			}
		}
		if (host.getActivity() == null || host.getActivity().isFinishing() || !host.isAdded() || host.isDetached()) {
			return;
		}
		host.loadingView.setVisibility(View.GONE);
		// Only status 0 shows a toast. Other failing statuses just hide the loading view.
		if (result.getStatus() == 0) {
			ToastUtil.show(host.getActivity(), result.getMessage());
		}
	}
}
