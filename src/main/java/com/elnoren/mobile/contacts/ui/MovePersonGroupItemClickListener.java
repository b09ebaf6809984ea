/*
 * Item click handler for the group list of MovePersonToPersonGroupActivity; a null item at the
 * position does nothing.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.contacts.PersonGroup;

class MovePersonGroupItemClickListener implements AdapterView.OnItemClickListener {

	final MovePersonToPersonGroupActivity activity;

    MovePersonGroupItemClickListener(MovePersonToPersonGroupActivity activity){
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		PersonGroup pg = (PersonGroup) activity.adapter.getItem(position);
		if (pg != null){
			// With a group already selected, tapping the same group does nothing and tapping
			// another calls switchGroup. With none selected, the static selectGroup gets the
			// activity's sourceGroups and the tapped group.
			if (activity.selectedGroup != null) {
				long selectedGroupId = activity.selectedGroup.getId();
				if (selectedGroupId == pg.getId()) {
					return;
				} else {
					activity.switchGroup(pg);	
				}
			} else {
				MovePersonToPersonGroupActivity.selectGroup(activity, activity.sourceGroups, pg);
			}
		}
	}

}
