/*
 * Handles the free-text label input of the remark screen. Typing a label adds a new group with id
 * -50 to both the label list and the selection. Removing the last label drops the newest selected
 * entry; if that entry was a new label, it is also deleted from the label list. Text changes only
 * update the done button.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.contacts.PersonGroup;
import com.fanzhou.util.StringUtil;

class RemarkLabelListener implements LabelView.LabelListener {

	final UserRemarkActivity activity;

	RemarkLabelListener(UserRemarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void addLabel(String labelName) {
		PersonGroup group = new PersonGroup();
		group.setId(-50);
		group.setName(labelName);
		activity.labelGroups.add(group);
		activity.selectedGroups.add(group);
		activity.refreshLabels();
		activity.updateDoneButton();
	}

	@Override
	public void removeLastLabel() {
		if (activity.selectedGroups == null || activity.selectedGroups.isEmpty()) {
			return;
		}

		// The last selected entry may be an existing group rather than a label typed here.
		PersonGroup group = activity.selectedGroups.remove(activity.selectedGroups.size() - 1);
		if (StringUtil.isEqual(group.getId() + "", "-50")) {
			// New labels are found by name, so when names are duplicated, the first match in
			// labelGroups is removed.
			for (PersonGroup g : activity.labelGroups) {
				if (StringUtil.isEqual(g.getName(), group.getName())) {
					activity.labelGroups.remove(g);
					break;
				}
			}
		} else {
			// Removing an existing group changes which group items appear selected, so the group
			// list is redrawn.
			activity.refreshGroups();
		}

		activity.refreshLabels();
		activity.updateDoneButton();
	}

	@Override
	public boolean isItemSelectable(int position) {
		return true;
	}

	@Override
	public void onItemClick(int position) {

	}

	@Override
	public void onTextChanged(String input) {
		activity.updateDoneButton();
	}

}
