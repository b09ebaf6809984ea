/*
 * A RecyclerView adapter over a list typed as Object. Every item is cast to Resource, so the list
 * must hold only Resource objects. Each row shows titleOf, with " (n)" added when the listener
 * reports n > 0 subscribers, plus a related button that folders do not get. Of the listener's
 * methods, only getSubscriberCount and onRelatedClick are called here, and the stored editMode is
 * not used when binding.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.mobile.yanchengshi.R;

import java.util.List;

/**
 * Rows of ResourceFragment: a title and a button to the related page. The view type tells the
 * row's swipe menu: 29 a subject, 30 a course, 1024 a folder (no menu), 416 any other resource.
 */
public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.Holder> {

    public interface ResourceActionListener {
        void onTopClick(Resource resource);

        void onRelatedClick(Resource resource);

        void onFolderClick(Resource resource);

        void onManageClick();

        void onMoreClick();

        int getSubscriberCount(Resource resource);

        int getTalentSubscriberCount(TalentData data);

        void onOperateClick(Resource resource);

        void onAccountClick(Resource resource);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final View related;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            related = itemView.findViewById(R.id.btnRelated);
        }
    }

    private final Context context;
    private final List<Object> items;
    private ResourceActionListener actionListener;
    /**
     * Only stored and handed back; binding does not read it.
     */
    private int editMode;

    public ResourceAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setActionListener(ResourceActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** 1 in manage mode. */
    public int getEditMode() {
        return editMode;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A non-Resource item throws ClassCastException here and in onBindViewHolder.
        Resource resource = (Resource) items.get(position);
        // The folder test runs first. A subject gives 29, a course gives 30, and any other cataid,
        // including null, gives 416, because equals on a constant is false for null.
        if (CataidConstants.CATA_ID_17.equals(resource.getCataid())) {
            return 1024;
        }
        if (CataidConstants.CATA_SUBJECT.equals(resource.getCataid())) {
            return 29;
        }
        return CataidConstants.CATA_COURSE.equals(resource.getCataid()) ? 30 : 416;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; the type matters only for RecyclerView's
        // pooling and for callers that ask for it.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_resource, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Resource resource = (Resource) items.get(position);
        String title = ResourceFolderFragment.titleOf(resource);
        // Without a listener the count is 0 and the title is shown bare. For example, "Math" with
        // a count of 3 shows "Math (3)", and with 0 shows "Math".
        int count = actionListener == null ? 0 : actionListener.getSubscriberCount(resource);
        holder.title.setText(count > 0 ? title + " (" + count + ")" : title);
        // Set on every bind; folders (type 1024) have no related button.
        holder.related.setVisibility(getItemViewType(position) == 1024 ? View.GONE : View.VISIBLE);
        holder.related.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it is the current one that gets the
                // click, and a null listener ignores it.
                if (actionListener != null) {
                    actionListener.onRelatedClick(resource);
                }
            }
        });
    }
}
