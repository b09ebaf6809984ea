/*
 * Once invite verification succeeds, it fetches the course user for the stored login account's
 * token and saves that user in UserSession; cancel and error are ignored.
 */
package com.elnoren.mobile.main.ui;

import android.content.Context;

import com.elnoren.fanya.common.UserSession;
import com.elnoren.fanya.common.api.CourseRequest;
import com.elnoren.fanya.common.model.User;
import com.elnoren.mobile.login.LoginAccount;
import com.elnoren.mobile.login.LoginError;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.login.ui.InviteVerifyCallback;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FanyaLoginCallback implements InviteVerifyCallback {

    /**
     * Used for the user request, the session save and the LoginManager lookup, so it has to
     * outlive the verification flow.
     */
    private Context context;

    public FanyaLoginCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(UnitInfo unitInfo, UserInfo userInfo) {
        // The token comes from the stored account rather than from the unit or user info passed
        // in, and the request runs on whatever thread delivers onSuccess.
        User user = CourseRequest.loadUser(getLoginToken(), context);
        // Whatever loadUser returns, null included, is handed to saveUser unchanged.
        UserSession.saveUser(context, user);
    }

    private String buildUserJson(UserInfo userInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cxid", userInfo.getCxId());
            jsonObject.put("uid", userInfo.getId());
            jsonObject.put("uname", userInfo.getName());
            jsonObject.put("realname", userInfo.getRealName());
            jsonObject.put("roleid", userInfo.getRoleId());
            jsonObject.put("schoolid", userInfo.getUnitId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Gives the token of the stored account in the slot asked for here, or null when no such
     * account exists, and loadUser then receives null.
     */
    private String getLoginToken() {
        // LoginManager is looked up with the application context rather than the caller's context.
        LoginAccount account = LoginManager.getInstance(context.getApplicationContext()).getAccount(2);

        if (account != null) {
            return account.getToken();
        }
        return null;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(LoginError error) {

    }
}
