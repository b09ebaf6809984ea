/*
 * Stand-in for the support library's LinearLayoutManager (support v7, not served); the
 * RecyclerView stand-in always lays its rows out vertically.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
