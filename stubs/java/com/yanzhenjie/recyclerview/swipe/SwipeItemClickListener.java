/*
 * Stand-in for com.yanzhenjie swipe recyclerview (not served): told when a row is tapped.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
