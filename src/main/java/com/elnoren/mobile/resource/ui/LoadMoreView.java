/*
 * Keeps a three-state footer whose click, or a call to loadMore, runs the loader at most once at a
 * time. loadMore moves idle to loading; the owner must then call finishLoad once its page is in,
 * which returns the footer to idle, or setLoadFinished to end or reopen loading.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.yanchengshi.R;

/**
 * A list footer that asks for the next page: idle (2) it may load, loading (1) it waits for
 * finishLoad(), finished (3) it shows that there is no more.
 */
public class LoadMoreView extends TextView implements View.OnClickListener {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_IDLE = 2;
    public static final int STATUS_FINISHED = 3;

    private int status = STATUS_IDLE;
    private boolean loadEnable = true;
    private boolean hasMoreData = true;
    private Runnable loader;

    public LoadMoreView(Context context) {
        super(context);
        setPadding(0, 24, 0, 24);
        setGravity(android.view.Gravity.CENTER);
        setText(R.string.load_more);
        setOnClickListener(this);
    }

    /** What runs when the next page is asked for. */
    public void setLoader(Runnable loader) {
        this.loader = loader;
    }

    public int getStatus() {
        return status;
    }

    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
        // Hidden when loading is disabled, except that a finished footer stays visible so its text
        // still shows.
        setVisibility(loadEnable || status == STATUS_FINISHED ? VISIBLE : GONE);
    }

    public void loadMore() {
        // Being disabled, having no more data, or not being idle (already loading or finished)
        // each make the call a no-op, so a double tap runs the loader only once.
        if (!loadEnable || !hasMoreData || status != STATUS_IDLE) {
            return;
        }
        status = STATUS_LOADING;
        setText(R.string.loading_more);
        if (loader != null) {
            loader.run();
        }
    }

    public void finishLoad() {
        if (status == STATUS_LOADING) {
            status = STATUS_IDLE;
            setText(R.string.load_more);
        }
    }

    public void setLoadFinished(boolean finished, String text) {
        // Sets the status directly, even in the middle of a load; hasMoreData is left as it was.
        status = finished ? STATUS_FINISHED : STATUS_IDLE;
        setText(text);
        setVisibility(VISIBLE);
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    @Override
    public void onClick(View v) {
        loadMore();
    }
}
