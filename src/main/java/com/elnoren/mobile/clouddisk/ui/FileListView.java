package com.elnoren.mobile.clouddisk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The cloud disk's file list; loadMore asks its listener for the next page while loading is
 * enabled.
 */
public class FileListView extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The default is false, so loadMore does nothing until setLoadEnable(true).
     */
    private boolean loadEnable;
    private OnLoadMoreListener loadMoreListener;

    public FileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadEnable(boolean enable) {
        loadEnable = enable;
    }

    /**
     * Callers decide when to call this. Without enabled loading or a listener, the call does
     * nothing.
     */
    public void loadMore() {
        if (loadEnable && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }
}
