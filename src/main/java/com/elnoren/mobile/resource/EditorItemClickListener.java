/*
 * Handles taps on editor list rows. In select mode a tap flips the row's checkbox. In move mode it
 * moves into the tapped resource when the activity allows it, and otherwise shows a toast. In any
 * other mode taps do nothing.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.ToastUtil;

class EditorItemClickListener implements AdapterView.OnItemClickListener {
	
	final SubjectListEditorActivity activity;
	
	EditorItemClickListener(SubjectListEditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Drops taps that follow the previous one too quickly.
		if (CommonUtils.isFastClick()) {
			return;
		}
		
		Resource resource = (Resource) parent.getItemAtPosition(position);
		if (activity.isSelectMode()) {
			CheckBox cbSelector = (CheckBox) view.findViewById(R.id.cb_selector);
			cbSelector.setChecked(!cbSelector.isChecked());
		} else if (activity.isMoveMode()) {
			if (activity.canMoveTo(resource)) {
				activity.moveTo(resource);
			} else {
				ToastUtil.showText(activity, "不能移动到该目录");
			}
		}
	}
}
