/*
 * load() builds the config url from the signed-in user's uid, then fetches and parses it as
 * TData<JsonObject> in an AsyncTask. It hands the result to a NoMoneyConfigCallback on the main
 * thread. A failed parse is logged and replaced by an empty TData, so the callback never receives
 * null.
 */
package com.elnoren.mobile.userconfig;

import android.content.Context;
import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.LoginManager;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.HttpUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * Loads the signed-in user's config from the server after sign-in and keeps what the app needs
 * of it (the "no money" flag, through NoMoneyConfigCallback).
 */
public class UserConfigLoader {
    final Context context;

    public UserConfigLoader(Context context) {
        // Only the application context is kept, so a running task does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void load() {
        // The uid is read when load() is called, so load() must run after sign-in.
        final String url = ApiUrls.getUserConfigUrl(LoginManager.getInstance(context).getUid());
        final TaskCallback callback = new NoMoneyConfigCallback(this);
        new AsyncTask<Void, Void, TData<JsonObject>>() {
            @Override
            protected TData<JsonObject> doInBackground(Void... voids) {
                TData<JsonObject> data = null;
                try {
                    data = GsonHelper.getInstance().fromJson(HttpUtil.getString(url),
                            new TypeToken<TData<JsonObject>>() {}.getType());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // Gson's fromJson also returns null for a null or empty input, so this covers that
                // case too.
                if (data == null) {
                    data = new TData<>();
                }
                return data;
            }

            @Override
            protected void onPostExecute(TData<JsonObject> data) {
                callback.onPostExecute(data);
            }
        }.execute();
    }
}
