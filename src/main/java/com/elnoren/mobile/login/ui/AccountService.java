package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.elnoren.mobile.login.LoginError;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.userconfig.UserConfigLoader;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.Action;
import com.fanzhou.to.TDataList;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's sign-in service. Screens bind to it, sign in through its binder and register the
 * callbacks that are told, on the main thread, when a sign-in succeeds or fails.
 */
public class AccountService extends Service {

    private final AccountServiceBinder binder = new AccountServiceBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sign-in callbacks, listeners and verify callbacks all hear every outcome, and allCallbacks
     * joins the three lists.
     */
    final List<InviteVerifyCallback> loginCallbacks = new ArrayList<>();
    final List<LoginListener> loginListeners = new ArrayList<>();
    final LoginCallback loginCallback = new LoginCallback();
    Context context;
    boolean inviteUnitLoading;
    int inviteRetryCount;

    static final String INVITE_UNIT_URL = "http://login.example/v1/getInviteUnits?uid=";

    /** A screen that follows a sign-in it started: told when it begins, then of its outcome. */
    public interface LoginListener extends InviteVerifyCallback {
        void showProgress();
    }

    /** Ends a sign-in once the user's invite units are fetched: tells the listeners and callbacks. */
    class LoginCallback {
        void onLoginFinished(UnitInfo unit, UserInfo info, int code) {
            for (InviteVerifyCallback callback : allCallbacks()) {
                callback.onSuccess(unit, info);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    List<InviteVerifyCallback> allCallbacks() {
        // This is a snapshot, so callbacks may unregister while being told. Listeners come first,
        // then sign-in callbacks, then verify callbacks, and one registered in two lists is told
        // twice.
        List<InviteVerifyCallback> all = new ArrayList<InviteVerifyCallback>(loginListeners);
        all.addAll(loginCallbacks);
        all.addAll(verifyCallbacks);
        return all;
    }

    /**
     * Runs on the main thread. It loads the user's config, posts the chat cache update, then
     * fetches the user's invite units.
     */
    void onLoginSucceeded(UnitInfo unit, UserInfo user) {
        new UserConfigLoader(this).load();
        handler.post(new ChatCacheRunnable(this, user, context));
        startInviteUnitTask(this, user, unit);
    }

    void onLoginFailed(LoginError error) {
        for (InviteVerifyCallback callback : allCallbacks()) {
            callback.onError(error);
        }
    }

    static void startInviteUnitTask(AccountService service, UserInfo info, UnitInfo unit) {
        service.inviteUnitLoading = true;
        // The user's id is appended to the url as it stands.
        new InviteUnitTask(service, info, unit).execute(new String[]{INVITE_UNIT_URL + info.getId()});
    }

    /**
     * Gives the type raw<arg>. For example, TDataList and UnitInfo give TDataList<UnitInfo>.
     */
    static ParameterizedType createParameterizedType(Class raw, Class arg) {
        return new ParameterizedTypeImpl(new Type[]{arg}, raw);
    }

    <T> TDataList<T> createErrorResult(Context context, Exception e, String msg) {
        TDataList<T> result = new TDataList<T>();
        result.setResult(0);
        // An explicit message wins over the exception's. With neither, the error message is null.
        result.setErrorMsg(msg != null ? msg : e == null ? null : e.getMessage());
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class AccountServiceBinder extends Binder {

        public void addLoginCallback(InviteVerifyCallback callback) {
            // Adding twice is ignored, so a callback is told once per list.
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
            // Signing in blocks on the network, so it runs off the main thread. The outcome is
            // posted back so that callbacks run on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final UserInfo user = LoginManager.getInstance(AccountService.this).login(name, password);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (user != null) {
                                onLoginSucceeded(null, user);
                            } else {
                                onLoginFailed(new LoginError(getString(R.string.login_failed)));
                            }
                        }
                    });
                }
            }).start();
        }

        public void addLoginListener(LoginListener listener) {
            if (!loginListeners.contains(listener)) {
                loginListeners.add(listener);
            }
        }

        public void removeLoginListener(LoginListener listener) {
            loginListeners.remove(listener);
        }

        /**
         * Signs the saved account in again; answers false, starting nothing, when it holds no
         * name and password to sign in with.
         */
        public boolean autoLogin(UserInfo account) {
            // Needs both a name and a password. A user saved from a url sign-in has no password in
            // its JSON.
            if (account == null || account.getName() == null || account.getPassword() == null) {
                return false;
            }
            login(account.getName(), account.getPassword());
            return true;
        }

        /** Signs in with a prepared sign-in url (an account verification) on a worker thread. */
        public void loginByUrl(Activity activity, final String url, int accountType) {
            // Listeners are told before the thread starts. The copy lets them unregister while
            // being told.
            for (LoginListener listener : new ArrayList<>(loginListeners)) {
                listener.showProgress();
            }
            new Thread(() -> {
                // An empty url fails at once, without a request.
                final UserInfo user = url.isEmpty() ? null : LoginManager.getInstance(context).loginByUrl(url);
                handler.post(() -> {
                    if (user != null) {
                        onLoginSucceeded(null, user);
                    } else {
                        // This failure carries no LoginError, so callbacks get null.
                        onLoginFailed(null);
                    }
                });
            }).start();
        }

        /** Signs the user out; the chat user is reset. */
        public void logout() {
            LoginManager.getInstance(context).logout();
            // Preferences are cleared before listeners hear, so they already see nobody signed in.
            for (LogoutListener listener : new ArrayList<>(logoutListeners)) {
                listener.onLogout();
            }
            // An empty user resets the chat cache.
            handler.post(new ChatCacheRunnable(AccountService.this, new UserInfo(), context));
        }

        /** Verify callbacks hear each sign-in or account verification that ends. */
        public void addVerifyCallback(InviteVerifyCallback callback) {
            if (!verifyCallbacks.contains(callback)) {
                verifyCallbacks.add(callback);
            }
        }

        public void removeVerifyCallback(InviteVerifyCallback callback) {
            verifyCallbacks.remove(callback);
        }

        public void addLogoutListener(LogoutListener listener) {
            if (!logoutListeners.contains(listener)) {
                logoutListeners.add(listener);
            }
        }

        public void removeLogoutListener(LogoutListener listener) {
            logoutListeners.remove(listener);
        }

        /**
         * An action of a signed-in user is blocked while nobody is signed in: the sign-in screen
         * opens for the result requestCode and true is answered.
         */
        public boolean checkBlocked(Activity activity, int requestCode, int animType) {
            return requireLogin(activity, requestCode, animType);
        }
    }

    /**
     * Although declared last, these lists are set up with the instance, before any binder call can
     * reach them.
     */
    final List<InviteVerifyCallback> verifyCallbacks = new ArrayList<>();
    final List<LogoutListener> logoutListeners = new ArrayList<>();
}
