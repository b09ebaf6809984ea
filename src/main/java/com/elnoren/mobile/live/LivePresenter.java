package com.elnoren.mobile.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.util.HttpUtil;
import com.orhanobut.logger.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the live server off the main thread: the status of a stream (answered to the
 * listener on the main thread) and finishing a live.
 */
public class LivePresenter {
    /** livestatus: the stream is on. */
    public static final int STATUS_LIVING = 1;

    /**
     * One thread is shared by all presenters, so status queries and finish calls run one at a
     * time, in the order sent.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    final Context context;
    final LiveStatusListener listener;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * While this stays true, getLiveStatus sends nothing. It is volatile because it is read and
     * written across threads.
     */
    volatile boolean requestingStatus;

    public LivePresenter(Context context, LiveStatusListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Asks the status of the stream; a request still running makes this one a no-op. */
    public void getLiveStatus(String streamName, String vdoid) {
        if (requestingStatus) {
            return;
        }
        requestingStatus = true;
        executor.execute(new LiveStatusTask(this, streamName, vdoid, listener));
    }

    /** Ends the live on the server; recordState tells what becomes of its recording. */
    public void finishLive(final String streamName, final String vdoid, final int recordState) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("streamName", streamName));
                params.add(new BasicNameValuePair("vdoid", vdoid));
                params.add(new BasicNameValuePair("recordState", String.valueOf(recordState)));
                // Only the server's answer is logged. No caller is told whether finishing worked.
                Logger.d("Live finish : result = " + HttpUtil.post(ApiUrls.getFinishLiveUrl(), params));
            }
        });
    }
}
