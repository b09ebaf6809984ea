/*
 * Feeds a list of Knowledge items into check-box rows and reuses inflated rows through a
 * ViewHolder stored as the view tag. The adapter keeps no checked state: each bind asks the
 * KnowledgeCheckListener. Check changes on a row go to a TopLevelCheckListener or
 * ChildCheckListener built with this adapter and that item. Items with layer 1 get a larger themed
 * title and no divider; every other layer gets a smaller grey title and a divider. setListener
 * must be called before the first getView, since binding calls listener.isChecked.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.mobile.yanchengshi.R;

import java.util.ArrayList;

public class KnowledgeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Knowledge> items;
    private LayoutInflater inflater;
    /**
     * Package-visible; null until setListener is called.
     */
    KnowledgeCheckListener listener;

    public KnowledgeAdapter(Context context, ArrayList<Knowledge> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Knowledge knowledge = (Knowledge) getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the row root's layout parameters are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.course_chapter_item, null);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(com.fanzhou.bookstore.R.id.cbSelector);
            holder.chapterIndex = (TextView) convertView.findViewById(R.id.tv_part_index);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_part_title);
            holder.divider = convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder saved by setTag and skips the findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(convertView, holder, knowledge);
        return convertView;
    }

    private void bindView(View convertView, ViewHolder holder,
                          final Knowledge knowledge) {
        // The old listener is removed first so that setChecked on a recycled row does not report a
        // change for the item the row showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Only layer 1 gets top-level styling; any other value, including 0, takes the child
        // branch.
        if (knowledge.layer == 1) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            boolean checked = listener.isChecked(knowledge);
            holder.checkBox.setChecked(checked);
            holder.checkBox
                    .setButtonDrawable(R.drawable.checkbox_group_member);
            holder.checkBox
                    .setOnCheckedChangeListener(new TopLevelCheckListener(this, knowledge));
            holder.titleView.setText(knowledge.name);

            holder.titleView.setTextSize(17);
            holder.titleView.setTextColor(context.getResources().getColor(
                    io.vov.vitamio.R.color.normal_title_color));
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            boolean checked = listener.isChecked(knowledge);
            holder.checkBox
                    .setChecked(checked);
            holder.checkBox
                    .setButtonDrawable(R.drawable.checkbox_group_member);
            holder.checkBox
                    .setOnCheckedChangeListener(new ChildCheckListener(this, knowledge));
            holder.titleView.setText(knowledge.name);

            holder.titleView.setTextSize(16);
            holder.titleView.setTextColor(Color.parseColor("#808080"));
        }
    }

    static class ViewHolder {
        CheckBox checkBox;
        TextView chapterIndex;
        TextView titleView;
        View divider;
    }

    public void setListener(KnowledgeCheckListener listener) {
        this.listener = listener;
    }

    public interface KnowledgeCheckListener{
        void onCheckChanged(boolean isChecked,Knowledge knowledge);
        boolean isChecked(Knowledge k);
    }
}
