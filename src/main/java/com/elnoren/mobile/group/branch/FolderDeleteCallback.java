/*
 * Ends a folder deletion in the topic list fragment once the server replies.
 * GroupTopicManager.deleteFolder calls onStart on the caller's thread and onComplete through its
 * Handler. On success the folder is removed from the host's list, its local unread record is
 * deleted, and the list is reloaded.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.dao.TopicFolderUnreadDao;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtil;

import java.util.Iterator;

class FolderDeleteCallback implements GroupTopicManager.FolderCallback {
	final TopicListFragment host;

	FolderDeleteCallback(TopicListFragment topiclistfragment) {
		host = topiclistfragment;
	}

	@Override
	public void onStart(TopicFolder topicfolder) {
		host.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onComplete(TopicFolder topicfolder, Result result) {
		// If the host is already closing, nothing is touched, not even the loading view.
		if (host.isFinishing()) {
            return;
        }
		host.loadingView.setVisibility(View.GONE);
		// A status of 1 counts as success. Any other status only shows the server's message in a
		// toast.
		if (result.getStatus() == 1) {
			// Only the first folder with a matching id is removed, and the adapter is told at
			// once. If no folder matches, the unread record is still deleted and the list still
			// refreshes.
			for (Iterator<TopicFolder> iterator = host.folders.iterator(); iterator.hasNext();) {
				TopicFolder shown = iterator.next();
				if (topicfolder.getId() != shown.getId()) {
					continue;
				}
				iterator.remove();
				host.adapter.notifyDataSetChanged();
				break;
			}
			UserInfo ui = LoginManager.getInstance(host.getActivity()).getLoginUser();
			// Unread records are stored per logged-in user, so the delete uses that user's id and
			// the folder id turned into a string.
			TopicFolderUnreadDao.getInstance(host.getActivity(), ui.getId()).delete("" + topicfolder.getId());
			host.refreshList();
		} else {
			ToastUtil.show(host.getActivity(), result.getMessage());
		}
	}
}
