/*
 * Toggles contact groups in the remark screen's selection when a group item is clicked. A group
 * reports as selectable-selected when its id appears in the selection. Label add, label removal
 * and text events do nothing here. After each toggle, the activity's labels, groups and done
 * button are refreshed.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.contacts.PersonGroup;
import com.fanzhou.util.StringUtil;

class RemarkGroupListener implements LabelView.LabelListener {

	final UserRemarkActivity activity;

	RemarkGroupListener(UserRemarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void addLabel(String labelName) {
	}

	@Override
	public void onItemClick(int position) {
		if (activity.groupList == null || activity.groupList.isEmpty()) {
			return;
		}

		PersonGroup group = activity.groupList.get(position);
		boolean find = false;
		// The loop breaks right after the removal, so iteration does not continue over the changed
		// list.
		for (PersonGroup g : activity.selectedGroups) {
			// 新建的标签不参与匹配
			if (StringUtil.isEqual(g.getId() + "", "-50")) {
				continue;
			}

			// Ids are compared as strings. A match removes the group; otherwise the clicked group
			// is appended. Clicking twice therefore selects and then deselects a group.
			if (StringUtil.isEqual(group.getId() + "", g.getId() + "")) {
				find = true;
				activity.selectedGroups.remove(g);
				break;
			}
		}
		if (!find) {
			activity.selectedGroups.add(group);
		}

		activity.refreshLabels();
		activity.refreshGroups();
		activity.updateDoneButton();
	}

	@Override
	public boolean isItemSelectable(int position) {
		if (activity.groupList == null || activity.groupList.isEmpty()) {
			return false;
		}

		PersonGroup group = activity.groupList.get(position);
		for (PersonGroup g : activity.selectedGroups) {
			// Ids are compared directly here, and entries with id -50 are not skipped.
			if (g.getId() == group.getId()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void removeLastLabel() {
	}

	@Override
	public void onTextChanged(String input) {
	}

}
