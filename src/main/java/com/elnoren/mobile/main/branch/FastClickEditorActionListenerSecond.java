/*
 * Editor-action listener that consumes the action whenever CommonUtils detects a fast repeated
 * click.
 */
package com.elnoren.mobile.main.branch;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;

class FastClickEditorActionListenerSecond implements TextView.OnEditorActionListener {

    final PersonalSettingActivity settingActivity;

    FastClickEditorActionListenerSecond(PersonalSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // True tells the TextView the action is handled, which drops the repeat; false leaves the
        // default behaviour in place.
        if (CommonUtils.isFastClick()) {
            return true;
        }
        return false;
    }
}
