/*
 * start() calls onPreExecute on the calling thread and POSTs the parameters to urls[0] on a new
 * thread. Then, on the main looper, it marks the task finished and passes the body to
 * onPostExecute. finished is never reset, so after the first call completes the instance reports
 * finished from then on.
 */
package com.elnoren.mobile.webapp;

import android.os.Handler;
import android.os.Looper;

import com.fanzhou.task.AsyncTaskListener;
import com.fanzhou.util.HttpUtil;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * POSTs form parameters to a url on a worker thread; the listener gets the answer's body (null on
 * a failure) on the main thread.
 */
public class PostDataTask {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AsyncTaskListener taskListener;
    private List<NameValuePair> postParams = new ArrayList<>();
    /**
     * volatile, so a thread other than the main one sees the flag that the main thread sets.
     */
    private volatile boolean finished;

    public void setTaskListener(AsyncTaskListener taskListener) {
        this.taskListener = taskListener;
    }

    public void setPostParams(List<NameValuePair> postParams) {
        this.postParams = postParams;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * urls must hold at least one entry; any further entries are ignored.
     */
    public void start(final String[] urls) {
        if (taskListener != null) {
            taskListener.onPreExecute();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = HttpUtil.post(urls[0], postParams);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finished = true;
                        // The listener is read when the result arrives, so a listener set or
                        // cleared after start() decides who gets it.
                        if (taskListener != null) {
                            taskListener.onPostExecute(body);
                        }
                    }
                });
            }
        }).start();
    }
}
