/*
 * Shows one chat: it loads the IM conversation's messages into list rows, notes where the unread
 * ones begin and marks them all read, and for a group chat titles the screen with a cached group.
 * The adapter and helper runnables call back into this activity to clear the unread and mention
 * targets, look contacts up, refresh rows and add mentions. Work done off the main thread comes
 * back through the handler, which belongs to the main thread.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.chat.ChatMessageItem;
import com.elnoren.mobile.chat.manager.ChatMessageManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsManager;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat: its history from the IM, the group's info for group chats, and a tip for unread
 * messages above the footer. Opened with "personInfo" (a contact) or "chatId" and "isGroup";
 * "atMsgId" names a message that mentions the user.
 */
public class ChattingActivity extends Activity {

    String chatId;
    String unreadMsgId;
    String atMsgId;
    View btnGroupInfo;
    View contentLayout;
    PopupWindow popupWindow;
    /**
     * Made while the activity is constructed on the main thread, so everything posted to it runs
     * there.
     */
    final Handler handler = new Handler();
    private final List<ChatMessageItem> items = new ArrayList<ChatMessageItem>();
    private ChatHistoryAdapter adapter;
    private ListView listView;
    private TextView titleView;
    private EditText messageEdit;
    private EMGroup group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);
        titleView = (TextView) findViewById(R.id.tvTitle);
        btnGroupInfo = findViewById(R.id.btnGroupInfo);
        contentLayout = findViewById(R.id.contentLayout);
        listView = (ListView) findViewById(R.id.lvHistory);
        messageEdit = (EditText) findViewById(R.id.etMessage);
        // With no extras an empty bundle is used, so the reads below give null or false instead of
        // failing.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ContactPersonInfo person = (ContactPersonInfo) extras.get("personInfo");
        // A contact always means a one-to-one chat; isGroup is read only when no contact was
        // passed.
        boolean isGroup = person == null && extras.getBoolean("isGroup");
        chatId = person != null ? person.getUid() : extras.getString("chatId");
        atMsgId = extras.getString("atMsgId");
        titleView.setText(person != null ? person.getShowName(this) : chatId);
        // Must run before the adapter is made and before the check below, since it fills items and
        // sets unreadMsgId.
        loadHistory();
        adapter = new ChatHistoryAdapter(this, items);
        UserInfo me = LoginManager.getInstance(this).getCurrentUser();
        adapter.setMyPicUrl(me == null ? null : me.getAvatarUrl());
        listView.setAdapter(adapter);
        if (isGroup) {
            // The group cached by ChatMessageManager, if any, titles the screen at once; without
            // one the title stays chatId.
            setGroup(ChatMessageManager.getGroup(chatId));
            new GroupLoadTask(this, chatId).execute(chatId);
        }
        contentLayout.post(new HideViewRunnable(this, findViewById(R.id.pbLoading)));
        if (unreadMsgId != null) {
            // After the first layout: the tip shows only if the first unread row is still unseen.
            contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because onUnreadMessageShown may have cleared it during the
                    // 300 ms wait.
                    if (unreadMsgId != null) {
                        new ShowPopupRunnable(ChattingActivity.this).run();
                    }
                }
            }, 300);
        }
    }

    /** Fills the rows from the IM conversation, notes the first unread one and marks all read. */
    private void loadHistory() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
        if (conversation == null) {
            return;
        }
        List<EMMessage> messages = conversation.getAllMessages();
        for (EMMessage message : messages) {
            items.add(new ChatMessageItem(message));
        }
        // Read before the messages are marked read below. Unread messages are the last ones: with
        // 10 messages and 3 unread, the first unread one is at index 7.
        final int unread = conversation.getUnreadMsgCount();
        if (unread > 0) {
            unreadMsgId = messages.get(messages.size() - unread).getMsgId();
            TextView tip = new TextView(this);
            tip.setText(getString(R.string.chat_unread_tip, unread));
            tip.setBackgroundResource(R.color.chat_tip_bg);
            tip.setPadding(24, 12, 24, 12);
            tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // items holds exactly the loaded messages, so items.size() - unread is that
                    // same index 7.
                    listView.setSelection(items.size() - unread);
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            conversation.markAllMessagesAsRead();
        }
    }

    @Override
    protected void onDestroy() {
        // A PopupWindow still showing when its activity is destroyed leaks its window, so it is
        // closed first.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Clears the target so the delayed check in onCreate shows no tip, and closes the tip if it is
     * up.
     */
    void onUnreadMessageShown() {
        unreadMsgId = null;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    void onAtMessageShown() {
        atMsgId = null;
    }

    ContactPersonInfo getContactInfo(String uid) {
        return ContactsManager.getInstance(this).getContact(uid);
    }

    /** A contact saved since its rows were built replaces the one the adapter shows. */
    void checkContactUpdate(String uid) {
        ContactPersonInfo saved = getContactInfo(uid);
        // Compared by reference: any different object the store returns, even one with the same
        // content, replaces the cached one and refreshes the list.
        if (saved != null && saved != adapter.contactCache.get(uid)) {
            adapter.contactCache.put(uid, saved);
            // Posted so the refresh runs on the main thread even when this is called from another
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /** Looks the contact up again off the main thread; the callback gets it (or null) on the main thread. */
    void loadContactInfo(final String uid, final ContactInfoCallback callback) {
        // A new thread for each lookup; the answer goes back through the handler.
        new Thread() {
            @Override
            public void run() {
                final ContactPersonInfo contact = getContactInfo(uid);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onContactLoaded(contact);
                    }
                });
            }
        }.start();
    }

    /** Mentions the person in the message being written. */
    void onAvatarLongClick(ContactPersonInfo contact) {
        // The trailing space separates the mention from what is typed next.
        messageEdit.append("@" + contact.getShowName(this) + " ");
    }

    void setGroup(EMGroup group) {
        this.group = group;
        // A null group leaves the title as it is.
        if (group != null) {
            titleView.setText(group.getGroupName());
        }
    }
}
