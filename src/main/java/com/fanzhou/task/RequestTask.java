package com.fanzhou.task;

import android.content.Context;
import android.os.AsyncTask;

import com.fanzhou.common.GsonHelper;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.HttpUtil;
import com.google.gson.reflect.TypeToken;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Calls a server url (GET, or a form POST when params are given) and hands the callback the
 * answer {"result", "msg", "errorMsg"} as a TMsg whose msg is of msgType. A failed call or an
 * answer that does not parse is handed on as a TMsg of result 0, never null.
 */
public class RequestTask extends AsyncTask<Void, Void, TMsg> {

    private final Context context;
    private final String url;
    private final List<NameValuePair> params;
    private final Class msgType;
    private final TaskCallback callback;

    public RequestTask(Context context, String url, Class msgType, TaskCallback callback) {
        this(context, url, null, msgType, callback);
    }

    public RequestTask(Context context, String url, List<NameValuePair> params, Class msgType, TaskCallback callback) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.msgType = msgType;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // The callback is optional; without one the request still runs.
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected TMsg doInBackground(Void... voids) {
        // Null params means GET. An empty list still POSTs, with an empty form.
        String answer = params == null ? HttpUtil.getString(url) : HttpUtil.post(url, params);
        TMsg msg = null;
        try {
            // The parameterised type makes Gson read msg as msgType rather than as a map.
            msg = GsonHelper.getInstance().fromJson(answer, TypeToken.getParameterized(TMsg.class, msgType).getType());
        } catch (RuntimeException e) {
            // Malformed JSON lands here. A null answer makes Gson return null, which the check
            // below handles.
            e.printStackTrace();
        }
        // Failed calls and bad JSON both end here, so callbacks never see null.
        if (msg == null) {
            msg = new TMsg();
            msg.setResult(0);
        }
        return msg;
    }

    @Override
    protected void onPostExecute(TMsg msg) {
        if (callback != null) {
            callback.onPostExecute(msg);
        }
    }
}
