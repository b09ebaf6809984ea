/*
 * Binds a list of topic folders to RecyclerView rows, one row per folder, each with a name and an
 * optional enter button. An optional action listener decides which rows show the enter button,
 * which row is greyed out and not clickable as the current one, and receives the click handlers'
 * events. The folder list is held by reference, so callers change it in place and then call
 * notifyDataSetChanged.
 */
package com.elnoren.mobile.group.topic;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.yanchengshi.R;

import java.util.List;

public class TopicFolderAdapter extends RecyclerView.Adapter {
    private final List<TopicFolder> folders;
    /**
     * The listener may be null; the bind code then hides every enter button and leaves all rows
     * clickable.
     */
    OnFolderActionListener listener;

    /**
     * The bind code asks hasSubFolders and isCurrentFolder for each row while drawing; the click
     * listeners built for rows and enter buttons are given this adapter and the folder.
     */
    public interface OnFolderActionListener {
        void onFolderClick(TopicFolder folder);

        boolean hasSubFolders(TopicFolder folder);

        void onEnterFolder(TopicFolder folder);

        boolean isCurrentFolder(TopicFolder folder);
    }

    /**
     * Holds the views of one folder row; rowView is the inflated root, so clicks anywhere on the
     * row reach its listener.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public View rowView;
        private final TextView enterView;

        public FolderViewHolder(View view) {
            super(view);
            // The name view is looked up through an id from another module's R class, so the row
            // layout must contain a view with that id.
            nameView = (TextView) view.findViewById(com.elnoren.email.R.id.tv_name);
            enterView = (TextView) view.findViewById(R.id.tvEnter);
            rowView = view;
        }
    }

    public TopicFolderAdapter(List<TopicFolder> list) {
        folders = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFolderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFolderViewHolder((FolderViewHolder) holder, position);
    }

    public FolderViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the root's layout parameters from the XML are
        // not applied against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topicfolder, null);
        return new FolderViewHolder(view);
    }

    public void bindFolderViewHolder(FolderViewHolder holder, int position) {
        // Row positions map one-to-one onto the folder list, so position 0 is the list's first
        // folder.
        TopicFolder folder = folders.get(position);
        // Holders are recycled, so the previous row's enter handler is cleared before the
        // visibility decision for this folder.
        holder.enterView.setOnClickListener(null);
        if (listener != null) {
            // The enter button appears only when the listener reports child folders; all other
            // cases hide it.
            if (listener.hasSubFolders(folder)) {
                holder.enterView.setVisibility(View.VISIBLE);
                holder.enterView.setOnClickListener(new FolderEnterClickListener(this, folder));
            } else {
                holder.enterView.setVisibility(View.GONE);
            }
        } else {
            holder.enterView.setVisibility(View.GONE);
        }
        holder.nameView.setText(folder.getName());
        // The current folder's row is greyed and loses its click handler, so it cannot be chosen
        // again; every other row turns black and gets a handler, which undoes any grey state left
        // from recycling.
        if (listener != null && listener.isCurrentFolder(folder)) {
            holder.nameView.setTextColor(Color.GRAY);
            holder.rowView.setOnClickListener(null);
        } else {
            holder.nameView.setTextColor(Color.BLACK);
            holder.rowView.setOnClickListener(new FolderItemClickListener(this, folder));
        }
    }

    @Override
    public int getItemCount() {
        // A null folder list is shown as zero rows instead of failing.
        return folders == null ? 0 : folders.size();
    }

    public void setFolderActionListener(OnFolderActionListener listener) {
        this.listener = listener;
    }
}
