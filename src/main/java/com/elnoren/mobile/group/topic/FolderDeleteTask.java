package com.elnoren.mobile.group.topic;

import android.os.AsyncTask;

import com.fanzhou.common.GsonHelper;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.HttpUtil;
import com.google.gson.reflect.TypeToken;

/**
 * Deletes a folder on the server and hands the answer to the callback as a TData.
 */
class FolderDeleteTask extends AsyncTask<Void, Void, TData<String>> {

    private final String url;
    private final TaskCallback callback;

    FolderDeleteTask(String url, TaskCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected TData<String> doInBackground(Void... voids) {
        TData<String> data = null;
        try {
            data = GsonHelper.getInstance().fromJson(HttpUtil.getString(url), new TypeToken<TData<String>>() {
            }.getType());
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null) {
            data = new TData<String>();
            data.setResult(0);
        }
        return data;
    }

    @Override
    protected void onPostExecute(TData<String> data) {
        callback.onPostExecute(data);
    }
}
