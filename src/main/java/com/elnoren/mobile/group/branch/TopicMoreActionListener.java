/*
 * Handles the long-press or menu popup for one topic. The tapped item's text is compared with
 * localized labels, and the host fragment gets the matching action on the topic and attachment it
 * was created with.
 */
package com.elnoren.mobile.group.branch;

import android.widget.PopupWindow;

import com.elnoren.mobile.common.MenuPopup;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.StringUtil;

class TopicMoreActionListener implements MenuPopup.PopupItemListener {
	final TopicListFragment host;
	final Attachment attachment;
	final Topic topic;

	TopicMoreActionListener(TopicListFragment topiclistfragment, Attachment attachment, Topic topic) {
		host = topiclistfragment;
		this.attachment = attachment;
		this.topic = topic;
	}

	@Override
	public void onItemClick(PopupWindow popup, String menuText) {
		// The popup closes first. Text that matches no label does nothing else.
		popup.dismiss();
		if (StringUtil.isEqual(host.getString(R.string.grouplist_forward), menuText)) {
			// The attachment is the one passed when the menu opened, and it is null when the menu
			// came from a long press.
			host.forwardTopic(attachment, topic);
		} else if (StringUtil.isEqual(menuText, host.getString(R.string.grouplist_Delete))) {
			host.deleteTopic(topic);
		} else if (StringUtil.isEqual(menuText, host.getString(R.string.grouplist_Top))
				|| StringUtil.isEqual(menuText, host.getString(R.string.grouplist_Unpin))) {// 置顶和取消置顶
			// The pin and unpin labels lead to the same toggle, and GroupTopicManager.toggleTop
			// picks the request from the topic's current top flag.
			host.toggleTopTopic(topic);
		} else if (StringUtil.isEqual(menuText, host.getString(R.string.grouplist_Move))) {// 移动至文件夹
			host.moveTopic(topic);
		} else if (StringUtil.isEqual(menuText, host.getString(R.string.topiclist_code_Highlight))
				|| StringUtil.isEqual(menuText, host.getString(R.string.topiclist_code_Dimmed))) {// 精华帖和取消精华贴
			// Like pinning, both choice labels go to one toggle that depends on the topic's
			// current choice flag.
			host.toggleChoiceTopic(topic);
		}
	}
}
