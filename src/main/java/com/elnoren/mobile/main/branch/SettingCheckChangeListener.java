/*
 * Persists a settings checkbox per user. The checked state is written to SettingStatusStore's
 * shared field and saved under the user's id, then a toast confirms on or off.
 */
package com.elnoren.mobile.main.branch;

import android.widget.CompoundButton;

import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.ToastUtil;

class SettingCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final PersonalSettingActivity settingActivity;

    SettingCheckChangeListener(PersonalSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {

        if (isCheck) {
            SettingStatusStore.checkedState = 1;

        } else {
            SettingStatusStore.checkedState = 0;
        }
        // For example, checking the box stores 1 under the current user's id and unchecking stores
        // 0; userInfo must be non-null here.
        SettingStatusStore.putStatus(settingActivity.context, settingActivity.userInfo.getId(),
                SettingStatusStore.checkedState);

        String tips = null;
        if (isCheck) {
            tips = settingActivity.getString(R.string.setting_checkbox_tip_open);
        } else {
            tips = settingActivity.getString(R.string.setting_checkbox_tip_close);
        }
        ToastUtil.showToast(settingActivity.context, tips);

    }
}
