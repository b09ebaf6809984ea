/*
 * Fetches the "apiUrl" argument through LoaderHelper on the loader's background thread. It calls
 * the listener there with its loader id, so parsing happens off the UI thread before the result is
 * delivered.
 */
package com.fanzhou.loader.support;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.fanzhou.loader.LoaderHelper;
import com.fanzhou.loader.Result;

/**
 * Loader of the url in the "apiUrl" argument; the listener parses the result in the background.
 */
public class DataLoader extends AsyncTaskLoader<Result> {

    public interface OnCompleteListener {
        void onCompleteInBackground(int loaderId, Result result);
    }

    private final Bundle args;
    private OnCompleteListener listener;

    public DataLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStartLoading() {
        // Every start forces a new load; no earlier result is delivered again.
        forceLoad();
    }

    @Override
    public Result loadInBackground() {
        Result result = new LoaderHelper().load(getContext(), args.getString("apiUrl"));
        if (listener != null) {
            // The listener runs on the background thread, before the result is returned.
            listener.onCompleteInBackground(getId(), result);
        }
        return result;
    }
}
