/*
 * Binds each subscription to a recycled or new row and decides, row by row, which of two buttons
 * shows. owner comes from OwnerCheck and counts as true when none is set; the subscribe button
 * shows in multi-choice lists or when the list is not the user's, and the unsubscribe button shows
 * when swiping is on and the list is the user's. Both buttons forward to a ResourceListener, and
 * of its methods this adapter calls only onSubscribe and onUnsubscribe.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceFolderFragment;
import com.elnoren.mobile.yanchengshi.R;

import java.util.List;

/**
 * Subscription rows: a subscribe button where the list is not the user's own (or in multi-choice
 * lists), and an unsubscribe action where swiping is on and the list is the user's own.
 */
public class ResourceAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * The caller's list, drawn as it stands; after changing it the caller has to call
     * notifyDataSetChanged, as with any BaseAdapter.
     */
    private final List<Resource> resources;
    private boolean swipeEnabled;
    private boolean multiChoice;
    private ResourceListener listener;
    private OwnerCheck ownerCheck;

    public ResourceAdapter(Activity activity, List<Resource> resources) {
        this.activity = activity;
        this.resources = resources;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setListener(ResourceListener listener) {
        this.listener = listener;
    }

    public void setOwnerCheck(OwnerCheck ownerCheck) {
        this.ownerCheck = ownerCheck;
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public Object getItem(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_subscription, parent, false);
        final Resource resource = resources.get(position);
        ((TextView) view.findViewById(R.id.tvName)).setText(ResourceFolderFragment.titleOf(resource));
        boolean owner = ownerCheck == null || ownerCheck.isOwner();
        View subscribe = view.findViewById(R.id.btnSubscribe);
        // Example: a foreign list without multi-choice shows subscribe and hides unsubscribe; the
        // user's own list with swiping on does the reverse; multi-choice on one's own list with
        // swiping on shows both.
        subscribe.setVisibility(multiChoice || !owner ? View.VISIBLE : View.GONE);
        // Listeners are set anew on each bind, so a recycled row acts on its current resource and
        // position, not on the ones it showed before.
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the buttons do nothing.
                if (listener != null) {
                    listener.onSubscribe(resource);
                }
            }
        });
        View unsubscribe = view.findViewById(R.id.btnUnsubscribe);
        unsubscribe.setVisibility(swipeEnabled && owner ? View.VISIBLE : View.GONE);
        unsubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnsubscribe(position, resource);
                }
            }
        });
        return view;
    }

    public interface ResourceListener {
        void onItemClick(Resource resource);

        void onLoadMore();

        void onRefresh();

        void onUnsubscribe(int position, Resource resource);

        void onSubscribe(Resource resource);

        void onItemRemoved(int position, Resource res);

        void onClear();

        void onItemAdded(int position, Resource res);

        void onItemMoved(int position, Resource res);
    }

    public interface OwnerCheck {
        boolean isOwner();
    }
}
