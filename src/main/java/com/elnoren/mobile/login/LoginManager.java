package com.elnoren.mobile.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.HttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds who is signed in. The user is kept in the app's preferences, so every instance sees the
 * same sign-in state.
 */
public class LoginManager {

    static final String LOGIN_URL = "http://login.example/v1/login";

    private static final String PREFS = "login";
    private static final String KEY_USER = "user";

    private final Context context;

    private LoginManager(Context context) {
        this.context = context;
    }

    public static LoginManager getInstance(Context context) {
        return new LoginManager(context.getApplicationContext());
    }

    public boolean isLogin() {
        return getCurrentUser() != null;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /** Answers true when somebody is signed in; otherwise opens the sign-in screen and answers false. */
    public boolean checkLogin() {
        return LoginChecker.checkLogin(context, true);
    }

    /** The signed-in user, or null when nobody is signed in. */
    public UserInfo getCurrentUser() {
        String json = prefs().getString(KEY_USER, null);
        return json == null ? null : GsonHelper.getInstance().fromJson(json, UserInfo.class);
    }

    public String getCurrentUserId() {
        UserInfo user = getCurrentUser();
        return user == null ? null : user.getId();
    }

    /** The signed-in user's account of the given type, or null. */
    public LoginAccount getAccount(int type) {
        UserInfo user = getCurrentUser();
        if (user == null || user.getAccounts() == null) {
            return null;
        }
        for (LoginAccount account : user.getAccounts()) {
            if (account.getType() == type) {
                return account;
            }
        }
        return null;
    }

    /** The signed-in user's id, "" when nobody is signed in. */
    public String getUid() {
        UserInfo user = getCurrentUser();
        return user == null || user.getId() == null ? "" : user.getId();
    }

    /** The unit (tenant) the signed-in user belongs to, "" when unknown. */
    public String getTid() {
        UserInfo user = getCurrentUser();
        return user == null || user.getUnitId() == null ? "" : user.getUnitId();
    }

    /** Keeps the user as the signed-in user. */
    public void saveUser(UserInfo user) {
        prefs().edit().putString(KEY_USER, GsonHelper.getInstance().toJson(user)).commit();
    }

    /** Forgets the signed-in user. */
    public void logout() {
        prefs().edit().remove(KEY_USER).commit();
    }

    /**
     * Signs in on the sign-in server. Blocks; answers the user, or null when the server refuses
     * the name and password or cannot be reached.
     */
    public UserInfo login(String name, String password) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("uname", name));
        params.add(new BasicNameValuePair("pwd", password));
        return signIn(HttpUtil.post(LOGIN_URL, params), password);
    }

    /** Signs in with a prepared sign-in url (GET). Blocks; answers the user, or null. */
    public UserInfo loginByUrl(String url) {
        return signIn(HttpUtil.getString(url, true), null);
    }

    private UserInfo signIn(String response, String password) {
        if (response == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("result") != 1) {
                return null;
            }
            // The password is kept with the user, so the saved account can sign in again.
            String user = json.getJSONObject("msg").put("password", password).toString();
            prefs().edit().putString(KEY_USER, user).commit();
            return GsonHelper.getInstance().fromJson(user, UserInfo.class);
        } catch (JSONException e) {
            return null;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The signed-in user; an empty user when nobody is signed in, never null. */
    public UserInfo getUserInfo() {
        UserInfo user = getCurrentUser();
        return user == null ? new UserInfo() : user;
    }

    /** A guest is signed in without an account of their own: the user has no id. */
    public boolean isGuest() {
        UserInfo user = getCurrentUser();
        return user != null && (user.getId() == null || user.getId().isEmpty());
    }

    /** The type of account the signed-in user verified with, or defaultType when none is set. */
    public int getAccountType(int defaultType) {
        int type = getUserInfo().getAccountType();
        return type == 0 ? defaultType : type;
    }
}
