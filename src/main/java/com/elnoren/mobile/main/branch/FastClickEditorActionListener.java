/*
 * Editor-action listener that swallows an editor action when CommonUtils reports a fast repeat
 * click.
 */
package com.elnoren.mobile.main.branch;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;

class FastClickEditorActionListener implements TextView.OnEditorActionListener {

    final PersonalSettingActivity settingActivity;

    FastClickEditorActionListener(PersonalSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        // Returning true marks the action as handled, so rapid repeat submits are dropped; false
        // lets normal handling run.
        if(CommonUtils.isFastClick()){
            return true;
        }
        return false;
    }
}
