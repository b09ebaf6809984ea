/*
 * Fetches the course server's user for a sign-in token. It requests the user URL with the token
 * URL-encoded, then parses the answer's msg object into a User with Gson when result equals 1.
 */
package com.elnoren.fanya.common.api;

import android.content.Context;

import com.elnoren.fanya.common.model.User;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Calls of the course (fanya) server.
 */
public class CourseRequest {

    static final String USER_URL = "http://fanya.example/api/user?token=";

    /** Fetches the course server's user for a sign-in token; blocks; null on failure. */
    public static User loadUser(String token, Context context) {
        if (token == null) {
            return null;
        }
        try {
            String response = HttpUtil.getString(USER_URL + URLEncoder.encode(token, "UTF-8"), true);
            // No response, a result other than 1, a missing msg object and unparseable JSON all
            // give null.
            if (response == null) {
                return null;
            }
            JSONObject json = new JSONObject(response);
            if (json.optInt("result") != 1) {
                return null;
            }
            return GsonHelper.getInstance().fromJson(json.getJSONObject("msg").toString(), User.class);
        } catch (JSONException | UnsupportedEncodingException e) {
            return null;
        }
    }
}
