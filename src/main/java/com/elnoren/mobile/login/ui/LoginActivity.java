/*
 * Binds AccountService in onCreate and, once connected, registers itself as the login callback. A
 * button tap checks the inputs, disables the button and calls login on the binder. The callbacks
 * re-enable the button on cancel or error, or set RESULT_OK and finish on success. onDestroy
 * removes the callback before unbinding.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elnoren.mobile.login.LoginError;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

/**
 * The sign-in screen (Action.LOGIN_ACTION): name and password go to AccountService; a signed-in
 * user returns RESULT_OK.
 */
public class LoginActivity extends Activity implements View.OnClickListener, ServiceConnection,
        InviteVerifyCallback {

    EditText nameEdit;
    EditText passwordEdit;
    Button loginButton;
    /**
     * Null before the connection and after a disconnect; onClick does nothing while it is null.
     */
    private AccountService.AccountServiceBinder service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        nameEdit = (EditText) findViewById(R.id.etName);
        passwordEdit = (EditText) findViewById(R.id.etPassword);
        loginButton = (Button) findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(this);
        bindService(new Intent(this, AccountService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        if (service != null) {
            // The callback is removed only if the service connected; unbinding follows either way.
            service.removeLoginCallback(this);
        }
        unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = (AccountService.AccountServiceBinder) binder;
        service.addLoginCallback(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    @Override
    public void onClick(View v) {
        // The name is trimmed but the password is not, so spaces in a password are kept.
        String name = nameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(password)) {
            ToastUtil.showToast(this, getString(R.string.login_input_empty));
            return;
        }
        // A tap before the service connects is dropped without any message, and the button stays
        // enabled.
        if (service == null) {
            return;
        }
        // Disabling the button stops a second login while one is running; only onCancel or onError
        // enable it again.
        loginButton.setEnabled(false);
        service.login(name, password);
    }

    @Override
    public void onSuccess(UnitInfo unitInfo, UserInfo userInfo) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancel() {
        loginButton.setEnabled(true);
    }

    @Override
    public void onError(LoginError error) {
        loginButton.setEnabled(true);
        ToastUtil.showToast(this, getString(R.string.login_failed));
    }
}
