package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.messageBody.CXIMMessageBody;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;

import java.util.List;

/**
 * The messages of a group chat room, one text row each.
 */
public class ChatRoomAdapter extends BaseAdapter {

    private final Context context;
    private List<CXIMMessage> messages;

    public ChatRoomAdapter(Context context, List<CXIMMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void setMessages(List<CXIMMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public CXIMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        StringBuilder text = new StringBuilder();
        for (CXIMMessageBody body : getItem(position).getBodies()) {
            if (body instanceof CXIMTextMessageBody) {
                text.append(((CXIMTextMessageBody) body).getTextContent());
            }
        }
        view.setText(text);
        return view;
    }
}
