package com.elnoren.mobile.group.topic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.yanchengshi.R;

import java.util.List;

/**
 * The replies of a topic; a long press offers to copy the reply's text.
 */
public class TopicReplyAdapter extends BaseAdapter {

    final Context context;
    private final List<TopicReply> replies;

    public TopicReplyAdapter(Context context, List<TopicReply> replies) {
        this.context = context;
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public TopicReply getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final TopicReply reply = getItem(position);
        view.setText(reply.getContent());
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Button copy = new Button(context);
                copy.setText(R.string.topic_reply_copy);
                PopupWindow popup = new PopupWindow(copy, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                copy.setOnClickListener(new CopyReplyClickListener(TopicReplyAdapter.this, popup, reply));
                popup.showAtLocation(v, Gravity.CENTER, 0, 0);
                return true;
            }
        });
        return view;
    }
}
