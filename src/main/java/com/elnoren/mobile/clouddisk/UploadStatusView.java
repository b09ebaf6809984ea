/*
 * Starts a hidden or reused view with start, which makes it visible and sets the running colour;
 * later calls change only its text and background. setProgress keeps the running colour, while
 * complete and fail switch both text and colour.
 */
package com.elnoren.mobile.clouddisk;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * One upload's state in a line: its percent while it runs, then done or failed, each in its own
 * colour.
 */
public class UploadStatusView extends TextView {

    private static final int COLOR_RUNNING = Color.parseColor("#FF0099FF");
    private static final int COLOR_DONE = Color.parseColor("#FF2E7D32");
    private static final int COLOR_FAILED = Color.parseColor("#FFC62828");

    public UploadStatusView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        // Padding is in pixels, so it looks smaller on denser screens.
        setPadding(16, 8, 16, 8);
    }

    public void start() {
        setVisibility(VISIBLE);
        setBackgroundColor(COLOR_RUNNING);
        setText("正在上传 0%");
    }

    public void setProgress(int progress, int max) {
        // Multiplies as a long so large byte counts cannot overflow int before the division. The
        // percent is truncated: 8192 of 20000 gives 40. A max of 0 shows 0 instead of dividing by
        // zero.
        setText("正在上传 " + (max == 0 ? 0 : progress * 100L / max) + "%");
    }

    public void complete() {
        setBackgroundColor(COLOR_DONE);
        setText("上传完成");
    }

    public void fail() {
        setBackgroundColor(COLOR_FAILED);
        setText("上传失败");
    }
}
