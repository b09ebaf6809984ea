/*
 * Adapts three lists owned by the caller into one ListView: rows() flattens folders, pinned topics
 * and unpinned topics into a fresh list on every getCount and getItem call, so the adapter shows
 * the current contents of those lists once notifyDataSetChanged runs. Folder rows are plain
 * TextViews; topic rows use a view holder, and both rebind their click handlers on every bind so a
 * recycled view acts on the item it now shows.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.yanchengshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a group's topic list: its folders, then the pinned topics, then the other topics. Taps
 * go to the item listener.
 */
class TopicAdapter extends BaseAdapter {

    /**
     * Of these callbacks, the code in this class calls only onTopicClick, onTopicLongClick,
     * onPraiseClick, onCreatorClick, onFolderClick and onFolderLongClick.
     */
    interface TopicAdapterListener {
        void onTopicClick(Topic topic, boolean openAttachment);

        void onTopicAction(Topic topic);

        void onFolderClick(TopicFolder folder);

        boolean onTopicLongClick(View v, View v1, Topic topic);

        boolean onFolderLongClick(View v, TopicFolder folder);

        void onSearch(String s);

        UserFlower getUserFlower(Topic topic);

        void onCreatorClick(Topic topic);

        void onTopicMenuClick(View v, View rightLayout, Topic topic, Attachment attachment);

        void onPraiseClick(Topic topic);

        void onOpenTopicClick(Topic topic);

        void onTopicAdminClick(Topic topic);
    }

    class TopicViewHolder {
        View convertView;
        TextView titleView;
        TextView praiseView;
        TextView creatorView;
        AttachmentViewLayout attachmentLayout;
    }

    private final Context context;
    private final List<TopicFolder> folders;
    private final List<Topic> topTopics;
    private final List<Topic> topics;
    /**
     * Must be set before any row is tapped; every click handler reads it without a null check.
     */
    TopicAdapterListener topicItemListener;

    TopicAdapter(Context context, List<TopicFolder> folders, List<Topic> topTopics, List<Topic> topics) {
        this.context = context;
        this.folders = folders;
        this.topTopics = topTopics;
        this.topics = topics;
    }

    /**
     * Topics whose getTop() is not 0 are skipped because pinned topics come from topTopics; e.g.
     * folders [F], topTopics [P], topics [P', A] with P' pinned gives rows [F, P, A].
     */
    private List<Object> rows() {
        List<Object> rows = new ArrayList<Object>(folders);
        rows.addAll(topTopics);
        for (Topic topic : topics) {
            if (topic.getTop() == 0) {
                rows.add(topic);
            }
        }
        return rows;
    }

    @Override
    public int getCount() {
        return rows().size();
    }

    @Override
    public Object getItem(int position) {
        return rows().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows are added or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView hand getView a recycled view of the same kind: 0 for folders,
        // 1 for topics.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof TopicFolder ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof TopicFolder) {
            return getFolderView((TopicFolder) item, convertView, parent);
        }
        // Any row that is not a folder is taken to be a Topic.
        final Topic topic = (Topic) item;
        TopicViewHolder holder;
        // A fresh row is inflated and its child views cached in a holder on the tag; a recycled
        // row reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_topic, parent, false);
            holder = new TopicViewHolder();
            holder.convertView = convertView;
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_topic_title);
            holder.praiseView = (TextView) convertView.findViewById(R.id.tv_topic_praise);
            holder.creatorView = (TextView) convertView.findViewById(R.id.tv_topic_creator);
            holder.attachmentLayout = (AttachmentViewLayout) convertView.findViewById(R.id.topic_attachment);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        holder.titleView.setText(topic.getTitle());
        holder.praiseView.setText(String.valueOf(topic.getPraise_count()));
        // The praise count shows as selected when the user has praised the topic, that is when
        // getIsPraise() is 1.
        holder.praiseView.setSelected(topic.getIsPraise() == 1);
        holder.attachmentLayout.setAttachments(topic.getAttachment());
        holder.attachmentLayout.setOnAttachmentClickListener(new TopicAttachmentClickListener(this, holder, topic));
        // row is the bound view, passed twice to onTopicLongClick as both view arguments.
        final View row = convertView;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topicItemListener.onTopicClick(topic, false);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return topicItemListener.onTopicLongClick(row, row, topic);
            }
        });
        holder.praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topicItemListener.onPraiseClick(topic);
            }
        });
        holder.creatorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topicItemListener.onCreatorClick(topic);
            }
        });
        return convertView;
    }

    private View getFolderView(final TopicFolder folder, View convertView, ViewGroup parent) {
        // A recycled TextView is reused; otherwise the folder layout is inflated and its root cast
        // to TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.item_group_topic_folder, parent, false);
        view.setText(folder.getName());
        // Handlers are reset on each bind so they capture the folder now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topicItemListener.onFolderClick(folder);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return topicItemListener.onFolderLongClick(v, folder);
            }
        });
        return view;
    }
}
