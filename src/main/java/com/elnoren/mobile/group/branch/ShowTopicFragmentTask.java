/*
 * Runs on the activity's behalf and attaches the first fragment to the R.id.fragment container.
 * The empty fragment is chosen only when the loaded topic data reports no records and did not come
 * from the cache.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.yanchengshi.R;

class ShowTopicFragmentTask implements Runnable {
	final TopicListActivity activity;
	final boolean fromCache;

	ShowTopicFragmentTask(TopicListActivity topiclistactivity, boolean fromCache) {
		activity = topiclistactivity;
		this.fromCache = fromCache;
	}

	@Override
	public void run() {
		// A transaction is committed only while the activity is still alive.
		if (activity.isFinishing()) {
            return;
        }
		// Cached data always shows the list, even when it has no records. Only a fresh reply with
		// zero records shows the empty view.
		if(activity.topicData.getHasRecs() == 0 && !fromCache){
			activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment, activity.emptyFragment).commit();
		}else{
			activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment, activity.topicListFragment).commit();
		}
	}
}
