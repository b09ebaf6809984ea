/*
 * Stand-in for the support library's LinearLayoutManager (support v7): a vertical list, which is
 * what the RecyclerView stand-in draws.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
