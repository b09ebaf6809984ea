/*
 * A ListView adapter over a caller-owned list of subjects. Each row shows titleOf for its
 * resource. The row's delete and pin buttons call the ItemActionListener set through
 * setItemActionListener. setSearchMode only stores the flag, so rows already on screen change only
 * after the caller calls notifyDataSetChanged.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.yanchengshi.R;

import java.util.List;

/**
 * Subject rows: the name and a delete button; outside search mode also a pin button.
 */
public class ResSubjectAdapter extends BaseAdapter {

    /**
     * This adapter calls only onItemDelete and onItemPin; it never calls onItemMove or
     * onItemRename.
     */
    public interface ItemActionListener {
        void onItemMove(Resource resource);

        void onItemRename(Resource resource);

        void onItemDelete(Resource resource);

        void onItemPin(Resource resource);
    }

    private final Context context;
    /**
     * Held by reference, not copied: a caller that changes the list must call
     * notifyDataSetChanged.
     */
    private final List<Resource> resources;
    private boolean searchMode;
    private ItemActionListener listener;

    public ResSubjectAdapter(Context context, List<Resource> resources) {
        this.context = context;
        this.resources = resources;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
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
        // The position serves as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound completely; both click listeners are set again, so it never
        // keeps the previous resource's handlers.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_subject, parent, false);
        final Resource resource = resources.get(position);
        ((TextView) row.findViewById(R.id.tvTitle)).setText(ResourceFolderFragment.titleOf(resource));
        row.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks; while it is null, clicks do nothing.
                if (listener != null) {
                    listener.onItemDelete(resource);
                }
            }
        });
        View pin = row.findViewById(R.id.btnPin);
        // Visibility is set in both directions on every bind, because a recycled row may still be
        // GONE from earlier search mode.
        pin.setVisibility(searchMode ? View.GONE : View.VISIBLE);
        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemPin(resource);
                }
            }
        });
        return row;
    }
}
