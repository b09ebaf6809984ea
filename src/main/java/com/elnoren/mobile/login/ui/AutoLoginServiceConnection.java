/*
 * Connects the auto-login screen to the account service. When the connection arrives, it stores
 * the binder on the activity and may try an automatic login. It then either closes the activity or
 * registers the activity's login listener and tells it the service is bound.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 帐号服务绑定
 */
class AutoLoginServiceConnection implements ServiceConnection {
	final AutoLoginActivity activity;

	AutoLoginServiceConnection(AutoLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		activity.accountBinder = (AccountService.AccountServiceBinder) binder;

		// If auto-login is wanted but autoLogin returns false, the activity ends with RESULT_OK
		// right away. In that case no listener is added and onServiceBound is never called.
		if (activity.shouldAutoLogin() && !activity.accountBinder.autoLogin(activity.account)) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			return;
		}

		activity.accountBinder.addLoginListener(activity.loginListener);
		activity.onServiceBound();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}
}
