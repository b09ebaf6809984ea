/*
 * Wraps a single loader. execute() restarts loader id 1, whose UrlLoader fetches the url as a
 * string off the main thread, and onLoadFinished destroys that loader and passes the text to the
 * callback. LOADER_ID is a static constant, so every SearchTask on the same LoaderManager shares
 * id 1, and a new execute() replaces whichever load is running. The callback must be set before
 * the load ends, or the result is dropped.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.fanzhou.util.HttpUtil;

/**
 * Loads the answer of a url through a LoaderManager and hands it to its callback.
 */
class SearchTask implements LoaderManager.LoaderCallbacks<String> {

    private static final int LOADER_ID = 1;

    private final Activity activity;
    private final LoaderManager loaderManager;
    private final String url;
    private SearchTaskCallback callback;

    SearchTask(Activity activity, LoaderManager loaderManager, String url) {
        this.activity = activity;
        this.loaderManager = loaderManager;
        this.url = url;
    }

    void setCallback(SearchTaskCallback callback) {
        this.callback = callback;
    }

    void execute() {
        // restartLoader rather than initLoader, so any loader with this id is replaced and
        // onCreateLoader builds a fresh UrlLoader for this url.
        loaderManager.restartLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        return new UrlLoader(activity, url);
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // Destroying the loader at once keeps the LoaderManager from delivering the same data a
        // second time.
        loaderManager.destroyLoader(LOADER_ID);
        if (callback != null) {
            callback.onLoaded(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {
    }

    static class UrlLoader extends AsyncTaskLoader<String> {

        private final String url;

        UrlLoader(Context context, String url) {
            super(context);
            this.url = url;
        }

        @Override
        protected void onStartLoading() {
            // The loader caches nothing, so each start forces a new fetch.
            forceLoad();
        }

        @Override
        public String loadInBackground() {
            return HttpUtil.getString(url);
        }
    }
}
