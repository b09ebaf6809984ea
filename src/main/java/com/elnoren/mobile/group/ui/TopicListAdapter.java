/*
 * Presents folders and topics as one list, all folders first and the topics after, both lists held
 * by reference from the caller. Topic rows show title and praise count. Folder rows are wrapped in
 * a TopicFolderListItem given its menu view, and their row, edit and delete clicks go to the
 * FolderItemListener.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.yanchengshi.R;

import java.util.List;

/**
 * Rows of a topic list: folders, each with its edit and delete menu, then topics with their
 * praise counts.
 */
public class TopicListAdapter extends BaseAdapter {

    public interface FolderItemListener {
        void onFolderClick(TopicFolder folder);

        void onFolderEditClick(TopicFolderListItem item, TopicFolder folder);

        void onFolderDeleteClick(TopicFolderListItem item, TopicFolder folder);
    }

    private final Context context;
    private final List<TopicFolder> folders;
    private final List<Topic> topics;
    /**
     * Must be set before a folder row is clicked, as the click handlers call it without a check.
     */
    private FolderItemListener folderItemListener;

    public TopicListAdapter(Context context, List<TopicFolder> folders, List<Topic> topics) {
        this.context = context;
        this.folders = folders;
        this.topics = topics;
    }

    public void setFolderItemListener(FolderItemListener listener) {
        folderItemListener = listener;
    }

    @Override
    public int getCount() {
        // Reads the caller's lists each time, so the caller must call notifyDataSetChanged after
        // changing them.
        return folders.size() + topics.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions below the folder count are folders, the rest index topics offset by it: with 2
        // folders and 3 topics, position 1 is the second folder and position 3 is topics.get(1).
        return position < folders.size() ? folders.get(position) : topics.get(position - folders.size());
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when either list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof Topic) {
            View row = LayoutInflater.from(context).inflate(R.layout.item_group_topic, parent, false);
            Topic topic = (Topic) item;
            ((TextView) row.findViewById(R.id.tv_topic_title)).setText(topic.getTitle());
            ((TextView) row.findViewById(R.id.tv_topic_praise)).setText(String.valueOf(topic.getPraise_count()));
            return row;
        }
        final TopicFolder folder = (TopicFolder) item;
        final TopicFolderListItem row = new TopicFolderListItem(context);
        // The folder layout is inflated into the row itself, so findViewById on the row reaches
        // its children.
        LayoutInflater.from(context).inflate(R.layout.item_topic_folder_row, row, true);
        ((TextView) row.findViewById(R.id.tv_name)).setText(folder.getName());
        // Gives the row its menu so the listener, which gets the row with edit and delete clicks,
        // can call closeMenu on it.
        row.setMenu(row.findViewById(R.id.folder_menu));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderItemListener.onFolderClick(folder);
            }
        });
        row.findViewById(R.id.btn_folder_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderItemListener.onFolderEditClick(row, folder);
            }
        });
        row.findViewById(R.id.btn_folder_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderItemListener.onFolderDeleteClick(row, folder);
            }
        });
        return row;
    }
}
