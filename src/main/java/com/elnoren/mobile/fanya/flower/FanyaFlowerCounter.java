package com.elnoren.mobile.fanya.flower;

import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.resource.flower.FlowerCounter;

/**
 * Loads a user's flower count on the course (fanya) server.
 */
public class FanyaFlowerCounter {

    public interface FanyaFlowerListener {
        void onLoadFailed();

        void onLoaded(int flowerCount);
    }

    private static FanyaFlowerCounter instance;

    /**
     * Main-thread handler handed to FlowerCounter for delivering the result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily once; synchronized so concurrent callers get the same instance.
     */
    public static synchronized FanyaFlowerCounter getInstance() {
        if (instance == null) {
            instance = new FanyaFlowerCounter();
        }
        return instance;
    }

    /** Loads the count on a worker thread and tells the listener on the main thread. */
    public void loadFlowerCount(String uid, final FanyaFlowerListener listener) {
        // Both callbacks are passed through unchanged, so the listener must not be null.
        FlowerCounter.load(ApiUrls.getFanyaFlowerCountUrl(uid), handler, new FlowerCounter.OnFlowerCountListener() {
            @Override
            public void onLoadFailed() {
                listener.onLoadFailed();
            }

            @Override
            public void onLoaded(int flowerCount) {
                listener.onLoaded(flowerCount);
            }
        });
    }
}
