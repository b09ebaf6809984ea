/*
 * Drives a chat history list in which each row is a ChatRecordItemView. A row view is inflated
 * once, reused when the list recycles it, and filled from the ChatMessageItem at its position.
 * When the row view does not bind a message fully by itself, a received message gets the sender's
 * name and avatar from a contact cache kept by this adapter and filled through the activity. The
 * activity is also told when its tracked unread or mention message comes on screen. Sent messages
 * show the user's own picture, set through setMyPicUrl.
 */
package com.elnoren.mobile.chat.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.chat.ChatMessageItem;
import com.elnoren.mobile.chat.widget.ChatRecordItemView;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatHistoryAdapter extends BaseAdapter {

    private List<ChatMessageItem> messages;
    ChattingActivity activity;
    private String myPicUrl;

    /**
     * Keyed by sender id and kept as long as the adapter. A null lookup result is stored too, but
     * get then returns null again, so such senders are looked up through the activity on every
     * bind.
     */
    Map<String, ContactPersonInfo> contactCache = new HashMap<String, ContactPersonInfo>();

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public ChatHistoryAdapter(ChattingActivity activity, List<ChatMessageItem> messages) {
        this.messages = messages;
        this.activity = activity;
    }

    public void setMyPicUrl(String myPicUrl) {
        this.myPicUrl = myPicUrl;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the list shows no rows.
        return messages == null ? 0 : messages.size();
    }

    public EMMessage getMessage(int position) {
        return messages.get(position).message;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever rows are inserted or removed above
        // it.
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ChatRecordItemView itemView;
        if (contentView == null) {
            // Inflated only when the list offers no recycled row. A recycled row is reused as it
            // is and rebound below.
            contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_his, null);
        }
        itemView = (ChatRecordItemView) contentView;
        ChatMessageItem chatMessage = messages.get(position);
        EMMessage message = chatMessage.message;
        // A true result means the row view handled this message itself, and the sender details
        // below are skipped.
        if (itemView.bindMessage(chatMessage)) {
            return contentView;
        }
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            if (message.getMsgId().equals(activity.unreadMsgId)) {
                activity.onUnreadMessageShown();
            }
            if (message.getMsgId().equals(activity.atMsgId)) {
                activity.onAtMessageShown();
            }
            //对方发送的消息
            ContactPersonInfo contactPersonInfo = contactCache.get(message.getFrom());
            if (contactPersonInfo == null) {
                contactPersonInfo = activity.getContactInfo(message.getFrom());
                contactCache.put(message.getFrom(), contactPersonInfo);
            }
            // Runs on every bind of a received message, whether or not the contact came from the
            // cache.
            activity.checkContactUpdate(message.getFrom());
            if (contactPersonInfo != null) {
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {// 群聊显示姓名
                    itemView.setUserName(contactPersonInfo.getShowName(activity));
                }
                itemView.setPicUrl(contactPersonInfo.getPic());
                itemView.avatarView.setOnLongClickListener(new MessageLongClickListener(this, message, contactPersonInfo));
            } else {
                // Clears any avatar left from a recycled row before the asynchronous reload
                // reports back.
                itemView.setPicUrl(null);
                //尝试重新获取联系人信息
                activity.loadContactInfo(message.getFrom(), new ContactInfoCallback(this, message));
            }
        } else {
            // Sent messages use myPicUrl, which stays null until setMyPicUrl is called.
            itemView.setPicUrl(myPicUrl);
        }
        return contentView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
