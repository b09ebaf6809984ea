/*
 * Reads the current user from LoginManager when created and binds AccountService through an
 * AutoLoginServiceConnection that holds this activity. Once bound, onServiceBound asks the binder
 * for the sign-in screen if no user is saved. The shared loginListener finishes the activity on
 * success or cancel, and on error asks for sign-in again. Any result that comes back from a
 * started screen is passed straight on to the caller. onDestroy detaches the listener and then
 * unbinds.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.login.LoginError;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.ToastUtil;

/**
 * Signs the saved account in again when the service is bound; without a saved account it opens
 * the sign-in screen. Returns RESULT_OK once somebody is signed in.
 */
public class AutoLoginActivity extends Activity {

    /**
     * Null until it is assigned after binding, which is why onDestroy checks it before use.
     */
    AccountService.AccountServiceBinder accountBinder;
    UserInfo account;
    final AccountService.LoginListener loginListener = new AccountService.LoginListener() {
        @Override
        public void showProgress() {
        }

        @Override
        public void onSuccess(UnitInfo unitInfo, UserInfo userInfo) {
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onCancel() {
            finish();
        }

        @Override
        public void onError(LoginError error) {
            ToastUtil.showToast(AutoLoginActivity.this, getString(R.string.login_failed));
            // After the toast, sign-in is requested through the binder with the same arguments
            // that onServiceBound uses.
            accountBinder.requireLogin(AutoLoginActivity.this, 1, 0);
        }
    };
    private final AutoLoginServiceConnection connection = new AutoLoginServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.auto_login_title);
        account = LoginManager.getInstance(this).getCurrentUser();
        bindService(new Intent(this, AccountService.class), connection, Context.BIND_AUTO_CREATE);
    }

    boolean shouldAutoLogin() {
        // A null current user means there is no saved account to sign in with again.
        return account != null;
    }

    void onServiceBound() {
        if (!shouldAutoLogin()) {
            accountBinder.requireLogin(this, 1, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned code, including a cancel, is forwarded unchanged, and requestCode is not
        // checked.
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The binder may never have been set if the service never connected.
        if (accountBinder != null) {
            accountBinder.removeLoginListener(loginListener);
        }
        // Unbinds the same connection object that onCreate passed to bindService.
        unbindService(connection);
        super.onDestroy();
    }
}
