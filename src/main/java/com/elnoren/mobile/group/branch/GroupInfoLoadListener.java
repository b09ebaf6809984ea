package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

class GroupInfoLoadListener implements DataLoader.OnCompleteListener {
	final TopicListActivity activity;

	GroupInfoLoadListener(TopicListActivity topiclistactivity) {
		activity = topiclistactivity;
	}

	@Override
	public void onCompleteInBackground(int loaderId, Result result) {
		switch (loaderId) {
		// Only the group info load is parsed here, into a Group, on the loader's background thread.
		case TopicListActivity.LOADER_GROUP_INFO:
			DataParser.parseObject(activity, result, Group.class);
			break;
		}
	}
}
