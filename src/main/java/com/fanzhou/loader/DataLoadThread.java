package com.fanzhou.loader;

import android.content.Context;
import android.os.Bundle;

/**
 * Loads the url in the "apiUrl" argument on its own thread and hands the result to the listener
 * there.
 */
public class DataLoadThread extends Thread {

    public interface OnCompleteListener {
        void onCompleteInBackground(Context context, boolean flag, int type, Result result);
    }

    private final Context context;
    private final int type;
    private final Bundle args;
    private OnCompleteListener listener;

    public DataLoadThread(Context context, int type, Bundle args) {
        this.context = context;
        this.type = type;
        this.args = args;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Result result = new LoaderHelper().load(context, args.getString("apiUrl"));
        if (listener != null) {
            listener.onCompleteInBackground(context, true, type, result);
        }
    }
}
