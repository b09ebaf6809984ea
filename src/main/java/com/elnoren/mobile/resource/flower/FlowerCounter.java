package com.elnoren.mobile.resource.flower;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.support.v4.app.LoaderManager;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Loads a user's flower count (the praise other users gave) from the flower server.
 */
public class FlowerCounter {

    public interface OnFlowerCountListener {
        void onLoadFailed();

        void onLoaded(int flowerCount);
    }

    /** Hears of a user's flower records. */
    public interface UserFlowerListener {
        void onLoaded(List<UserFlower> flowers);

        void onError(String error);
    }

    private static FlowerCounter instance;

    /**
     * Bound to the main looper, so listeners run on the UI thread whichever thread called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized FlowerCounter getInstance() {
        if (instance == null) {
            instance = new FlowerCounter();
        }
        return instance;
    }

    /** Loads the count on a worker thread and tells the listener on the main thread. */
    public void loadFlowerCount(String uid, OnFlowerCountListener listener) {
        load(ApiUrls.getFlowerCountUrl(uid), handler, listener);
    }

    /** Loads the flower record of targetUid (seen by uid) and tells the listener on the main thread. */
    public void loadFlowers(Context context, LoaderManager loaderManager, String uid, final String targetUid,
                            String type, final UserFlowerListener listener) {
        // Only the count is fetched. The listener gets a single record for targetUid, or onError
        // with a null message.
        load(ApiUrls.getFlowerCountUrl(targetUid), handler, new OnFlowerCountListener() {
            @Override
            public void onLoadFailed() {
                listener.onError(null);
            }

            @Override
            public void onLoaded(int flowerCount) {
                listener.onLoaded(Collections.singletonList(new UserFlower(targetUid, new UserFlowerData(flowerCount))));
            }
        });
    }

    /** GETs a count url ({"result":1,"count":n}) on a worker and posts the outcome to handler. */
    public static void load(final String url, final Handler handler, final OnFlowerCountListener listener) {
        // Each call starts a new thread and nothing cancels it, so a listener may be called after
        // its screen has gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int count = parseCount(HttpUtil.getString(url, true));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any negative count is reported as a failure, including one the server
                        // itself sends.
                        if (count < 0) {
                            listener.onLoadFailed();
                        } else {
                            listener.onLoaded(count);
                        }
                    }
                });
            }
        }).start();
    }

    private static int parseCount(String response) {
        if (response == null) {
            return -1;
        }
        try {
            JSONObject json = new JSONObject(response);
            // Only result 1 is success; a missing count then throws and fails too.
            // {"result":1,"count":7} gives 7, and {"result":0} gives -1.
            return json.optInt("result") == 1 ? json.getInt("count") : -1;
        } catch (JSONException e) {
            return -1;
        }
    }
}
