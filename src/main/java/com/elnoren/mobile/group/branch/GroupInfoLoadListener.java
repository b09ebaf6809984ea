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
	public void onCompleteInBackground(int i, Result result) {
		switch (i) {
		// Only load id 39152 is parsed here, into a Group, on the loader's background thread.
		case 39152:
			DataParser.parseObject(activity, result, Group.class);
			break;
		}
	}
}
