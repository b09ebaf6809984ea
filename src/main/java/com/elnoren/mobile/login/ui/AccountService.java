package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.elnoren.mobile.login.LoginError;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's sign-in service. Screens bind to it, sign in through its binder and register the
 * callbacks that are told, on the main thread, when a sign-in succeeds or fails.
 */
public class AccountService extends Service {

    private final AccountServiceBinder binder = new AccountServiceBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<InviteVerifyCallback> loginCallbacks = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class AccountServiceBinder extends Binder {

        public void addLoginCallback(InviteVerifyCallback callback) {
            if (!loginCallbacks.contains(callback)) {
                loginCallbacks.add(callback);
            }
        }

        public void removeLoginCallback(InviteVerifyCallback callback) {
            loginCallbacks.remove(callback);
        }

        /**
         * Opens the sign-in screen for the result requestCode when nobody is signed in; answers
         * true when it did, so the caller waits for that result.
         */
        public boolean requireLogin(Activity activity, int requestCode, int animType) {
            if (LoginManager.getInstance(activity).isLogin()) {
                return false;
            }
            Intent intent = new Intent(Action.LOGIN_ACTION);
            intent.setPackage(activity.getPackageName());
            intent.putExtra("animType", animType);
            activity.startActivityForResult(intent, requestCode);
            return true;
        }

        /** Signs in on a worker thread and tells the login callbacks the outcome. */
        public void login(final String name, final String password) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final UserInfo user = LoginManager.getInstance(AccountService.this).login(name, password);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (InviteVerifyCallback callback : new ArrayList<>(loginCallbacks)) {
                                if (user != null) {
                                    callback.onSuccess(null, user);
                                } else {
                                    callback.onError(new LoginError(getString(R.string.login_failed)));
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
