/*
 * Shows the signed-in user's own settings. A switch takes its checked state from
 * SettingStatusStore for the user's id, and two text fields pass their editor actions to listener
 * objects that keep a reference to the activity.
 */
package com.elnoren.mobile.main.branch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;

/**
 * The signed-in user's own settings: a switch kept per user (SettingStatusStore) and two editors
 * guarded against fast repeats.
 */
public class PersonalSettingActivity extends Activity {

    Context context;
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        context = this;
        // userInfo must not be null here, since its id is read at once to set the switch.
        userInfo = LoginManager.getInstance(this).getUserInfo();
        CompoundButton settingSwitch = (CompoundButton) findViewById(R.id.cbSetting);
        // Only a stored status of 1 checks the switch; any other value leaves it unchecked.
        settingSwitch.setChecked(SettingStatusStore.getStatus(this, userInfo.getId()) == 1);
        // The listener is attached after setChecked, so setting the starting state does not fire
        // it.
        settingSwitch.setOnCheckedChangeListener(new SettingCheckChangeListener(this));
        ((TextView) findViewById(R.id.etSettingFirst)).setOnEditorActionListener(new FastClickEditorActionListener(this));
        ((TextView) findViewById(R.id.etSettingSecond)).setOnEditorActionListener(new FastClickEditorActionListenerSecond(this));
    }
}
