package com.fanzhou.loader;

import android.content.Context;
import android.os.Bundle;

import com.fanzhou.util.HttpUtil;

import org.apache.http.HttpEntity;

/**
 * Fetches args' "apiUrl" on its own thread (a POST of the entity when there is one, else a GET),
 * puts the answer into a Result as raw data and hands it to the listener on that thread.
 */
public class DataLoadThread extends Thread {

    public interface OnCompleteListener {
        void onCompleteInBackground(Context context, boolean success, int type, Result result);
    }

    private final Context context;
    private final int type;
    private final Bundle args;
    private final HttpEntity entity;
    private OnCompleteListener listener;

    public DataLoadThread(Context context, int type, Bundle args) {
        this(context, type, args, null);
    }

    public DataLoadThread(Context context, int type, Bundle args, HttpEntity entity) {
        this.context = context;
        this.type = type;
        this.args = args;
        this.entity = entity;
    }

    /**
     * Set it before start(); run reads the field only once, at the end.
     */
    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String url = args.getString("apiUrl");
        // A null entity means GET. A failed call answers null, which reports success false.
        String data = entity == null ? HttpUtil.getString(url) : HttpUtil.post(url, entity);
        Result result = new Result();
        result.setRawData(data);
        // The listener runs on this background thread and must post to the main thread before
        // touching views.
        if (listener != null) {
            listener.onCompleteInBackground(context, data != null, type, result);
        }
    }
}
