package com.fanzhou.task;

import android.content.Context;
import android.os.AsyncTask;

import com.fanzhou.common.GsonHelper;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.HttpUtil;
import com.google.gson.reflect.TypeToken;

/**
 * GETs a url answering {"result", "msg", "errorMsg"} and hands the callback a TMsg whose msg is of
 * the given class. A failed call or an answer that does not parse gives a TMsg of result 0.
 */
public class TMsgLoadTask extends AsyncTask<String, Void, TMsg> {

    /**
     * Open to subclasses.
     */
    protected final Context context;
    private final String url;
    private final Class cls;
    private final TaskCallback callback;

    public TMsgLoadTask(Context context, String url, Class cls, TaskCallback callback) {
        this.context = context;
        this.url = url;
        this.cls = cls;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected TMsg doInBackground(String... params) {
        TMsg msg = null;
        try {
            // Parameterised by cls, so msg is read as that class.
            msg = GsonHelper.getInstance().fromJson(HttpUtil.getString(url),
                    TypeToken.getParameterized(TMsg.class, cls).getType());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // A null answer and unparsable JSON both end here with result 0.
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
