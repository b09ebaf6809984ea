/*
 * Connects PersonCenterFragment to the account service. Once bound, it stores the binder in the
 * fragment and registers the fragment's verify and logout listeners on it. When the connection
 * drops, it removes those listeners again.
 */
package com.elnoren.mobile.main.branch;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.ui.AccountService;

class AccountServiceConnection implements ServiceConnection {
    final PersonCenterFragment fragment;

    AccountServiceConnection(PersonCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName arg0, IBinder arg1) {
        // The binder is cast to AccountServiceBinder, so the bound service must return that type.
        fragment.accountService = (AccountService.AccountServiceBinder) arg1;
        fragment.accountService.addVerifyCallback(fragment.accountListener);
        fragment.accountService.addLogoutListener(fragment.loginListener);
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        fragment.accountService.removeVerifyCallback(fragment.accountListener);
        fragment.accountService.removeLogoutListener(fragment.loginListener);
    }
}
