/*
 * Turns the IM's local conversations into ConversationInfo rows for the list screens, filtered by
 * kind and keyword, and also sorts, counts unread messages and creates rows for contacts. Names
 * come from the group cache, the IM's own group store or the contacts, and fall back to the
 * conversation id.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds conversation rows from the IM's local conversations: all of them, those with strangers
 * (people not among the contacts) or those with the support accounts (the course notices'
 * sender, "course_user_id").
 */
public class ConversationManager {

    static final String SUPPORT_ACCOUNT = "course_user_id";

    private final Context context;

    public ConversationManager(Context context) {
        // Only the application context is kept, so no activity is held.
        this.context = context.getApplicationContext();
    }

    public void searchConversations(List<ConversationInfo> list, String keyword) {
        search(list, keyword, 0);
    }

    public void searchStrangerConversations(List<ConversationInfo> list, String keyword) {
        search(list, keyword, 1);
    }

    public void searchSupportAccountConversations(List<ConversationInfo> list, String keyword) {
        search(list, keyword, 2);
    }

    /**
     * Appends to list without clearing it. Mode 0 takes every conversation, 1 only one-to-one
     * chats with someone who is neither the support account nor a contact, and 2 only the support
     * account's chat.
     */
    private void search(List<ConversationInfo> list, String keyword, int mode) {
        ContactsManager contacts = ContactsManager.getInstance(context);
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            String id = conversation.conversationId();
            boolean support = SUPPORT_ACCOUNT.equals(id);
            if (mode == 2 && !support
                    || mode == 1 && (support || conversation.isGroup() || contacts.getContact(id) != null)) {
                continue;
            }
            ConversationInfo info = toInfo(conversation, contacts.getContact(id));
            // A null or empty keyword keeps every row; otherwise the keyword must appear,
            // case-sensitive, in the shown name or the id, so id "abc123" matches keyword "123"
            // but not "ABC".
            if (TextUtils.isEmpty(keyword) || info.getName().contains(keyword) || id.contains(keyword)) {
                list.add(info);
            }
        }
    }

    private ConversationInfo toInfo(EMConversation conversation, ContactPersonInfo contact) {
        String id = conversation.conversationId();
        String name = id;
        if (conversation.isGroup()) {
            // fetched when its chat opened, else as the IM holds it
            EMGroup group = ChatMessageManager.getGroup(id);
            if (group == null) {
                group = EMClient.getInstance().groupManager().getGroup(id);
            }
            name = group == null ? id : group.getGroupName();
        } else if (contact != null) {
            name = contact.getShowName(context);
        }
        EMMessage last = conversation.getLastMessage();
        // Only a text body gives preview text; any other body leaves it empty, and a conversation
        // with no message gets time 0.
        String text = last != null && last.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) last.getBody()).getMessage() : "";
        return new ConversationInfo(id, name, conversation.isGroup(), text, last == null ? 0 : last.getMsgTime());
    }

    /** The unread messages of all the IM's conversations. */
    public int getUnreadMsgCount() {
        int count = 0;
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Newest last message first. */
    public void sortConversations(List<ConversationInfo> list) {
        Collections.sort(list, new Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo a, ConversationInfo b) {
                // Comparing b before a puts larger times first: times 9 and 5 come out as 9, 5,
                // and rows with time 0 go last.
                return Long.compare(b.getTime(), a.getTime());
            }
        });
    }

    /** A row for a contact with no conversation yet. */
    public ConversationInfo createConversation(ContactPersonInfo contact) {
        // Empty text and time 0 put the new row at the end once the list is sorted.
        return new ConversationInfo(contact.getUid(), contact.getShowName(context), false, "", 0);
    }
}
