/*
 * Handles the long-press menu for one folder. The tapped item's text is compared with the
 * localized "modify" and "delete" strings, and the match is handed to the host fragment.
 */
package com.elnoren.mobile.group.branch;

import android.widget.PopupWindow;

import com.elnoren.mobile.common.MenuPopup;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.StringUtil;

class FolderMoreActionListener implements MenuPopup.PopupItemListener {
	final TopicListFragment host;
	final TopicFolder folder;

	FolderMoreActionListener(TopicListFragment topiclistfragment, TopicFolder topicfolder) {
		host = topiclistfragment;
		folder = topicfolder;
	}

	@Override
	public void onItemClick(PopupWindow popupwindow, String menuText) {
		// The popup closes first, whatever was chosen. Text that matches neither string does
		// nothing else.
		popupwindow.dismiss();
		if (StringUtil.isEqual(menuText, host.getString(R.string.common_modify))) {
			host.modifyFolder(folder);
		} else if (StringUtil.isEqual(menuText, host.getString(R.string.common_delete))) {
			host.deleteFolder(folder);
		}
	}
}
