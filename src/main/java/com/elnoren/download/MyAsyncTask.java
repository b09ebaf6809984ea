package com.elnoren.download;

import android.os.AsyncTask;

/**
 * The app's background task: doInBackground on a worker, onPreExecute and onPostExecute on the
 * main thread.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
