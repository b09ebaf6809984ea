/*
 * Runs one praise or cancel-praise request off the UI thread, started by
 * GroupTopicManager.praiseTopic. It works out the topic's new praise state from the reply, tells
 * the manager, and then frees the topic id so the topic can be praised again.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.LoaderHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.util.StringUtil;

class PraiseTask implements Runnable {
	final GroupTopicManager owner;
	final Context context;
	final String url;
	final int praiseType;
	final int topicId;

	PraiseTask(GroupTopicManager manager, Context context, String url, int praiseType, int topicId) {
		owner = manager;
		this.context = context;
		this.url = url;
		this.praiseType = praiseType;
		this.topicId = topicId;
	}

	@Override
	public void run() {
		LoaderHelper helper = new LoaderHelper();
		Result r = helper.load(context, url);
		if (!StringUtil.isEmpty(r.getRawData())) {
			DataParser.parseResultStatus(context, r);
		}
		// The new state starts as the state the request was sent with, and flips only when the
		// reply's status is 1. For example, praiseType 0 with success gives 1, while a failure
		// stays 0, so TopicListUpdater.applyPraise changes nothing.
		int praise = praiseType;
		if (r.getStatus() == 1) {
			praise = (praiseType != 0) ? 0 : 1;
		}
		owner.notifyPraiseChanged(topicId, praise);
		// The id is freed after the notification is posted. A new tap can only start a request
		// once this run has queued its result.
		owner.praisingTopicIds.remove(topicId);
	}
}
