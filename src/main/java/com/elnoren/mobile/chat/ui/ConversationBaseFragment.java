/*
 * Lists conversations from a ConversationLoadTask and reloads them on three triggers: an edit to
 * the search box, a RefreshMessageEvent, or a ChatRefreshEvent from the EventBus. onAttach reads
 * the arguments and builds the managers. onCreateView wires the list, adapter and search box.
 * onActivityCreated registers for events and starts the first load, or first a ContactSaveTask
 * when contacts were passed. Both tasks receive the fragment itself, and ListRefreshRunnable
 * reaches the adapter through the load task, so these package-private fields are the state they
 * share. A tap opens ChattingActivity with the id and group flag of the conversation at that
 * position.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.app.AppBaseFragment;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.event.ChatRefreshEvent;
import com.elnoren.mobile.chat.event.RefreshMessageEvent;
import com.elnoren.mobile.chat.manager.ConversationManager;
import com.elnoren.mobile.chat.widget.FooterListView;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsManager;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.yanchengshi.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list (the message tab), searched by the keyword typed. Arguments: "mode"
 * (0 all, 1 strangers, 2 support accounts), "searchMode", and "contacts" (contacts to save first
 * and to offer as new conversations when searching).
 */
public class ConversationBaseFragment extends AppBaseFragment {

    boolean loading;
    boolean searchMode;
    int conversationMode;
    /**
     * Trimmed text of the search box; null until the first edit, because only afterTextChanged
     * sets it.
     */
    String keyword;
    ConversationManager conversationManager;
    ContactsManager contactsManager;
    /**
     * Replaced by the "contacts" argument when one is given. Otherwise it stays empty, which makes
     * onActivityCreated load conversations at once instead of saving contacts first.
     */
    List<ContactPersonInfo> contactList = new ArrayList<ContactPersonInfo>();
    List<ForwardHistory> forwardHistories = new ArrayList<ForwardHistory>();
    /**
     * Final, so the adapter and the tasks always see the same list object; its contents back every
     * row the adapter draws.
     */
    final List<ConversationInfo> conversationList = new ArrayList<ConversationInfo>();
    FooterListView listContainer;
    View footerView;
    TextView emptyTipView;
    BaseAdapter adapter;
    final Handler handler = new Handler();
    Activity hostActivity;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        conversationManager = new ConversationManager(activity);
        contactsManager = ContactsManager.getInstance(activity);
        Bundle args = getArguments();
        if (args != null) {
            conversationMode = args.getInt("mode");
            searchMode = args.getBoolean("searchMode");
            // Checked before the cast so that an absent argument keeps the empty list rather than
            // setting null, which contactList.isEmpty() would then fail on.
            if (args.getSerializable("contacts") != null) {
                contactList = (List<ContactPersonInfo>) args.getSerializable("contacts");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        emptyTipView = (TextView) view.findViewById(R.id.tvEmptyTip);
        listContainer = (FooterListView) view.findViewById(R.id.lvConversation);
        footerView = inflater.inflate(R.layout.conversation_list_footer, listContainer, false);
        adapter = new ConversationAdapter();
        listContainer.setAdapter(adapter);
        listContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Reads the tapped conversation from conversationList, the same list the adapter
                // draws from.
                ConversationInfo info = conversationList.get(position);
                startActivity(new Intent(hostActivity, ChattingActivity.class).putExtra("chatId", info.getId())
                        .putExtra("isGroup", info.isGroup()));
            }
        });
        ((EditText) view.findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including one that empties the box, trims the text and starts a new
                // load, so typing five characters starts five loads.
                keyword = s.toString().trim();
                refreshConversations();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here, after onCreateView, so any event's refreshConversations finds
        // emptyTipView already set. It pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // With no contacts passed, loading starts straight away; otherwise ContactSaveTask runs
        // with the passed contacts instead.
        if (contactList.isEmpty()) {
            refreshConversations();
        } else {
            new ContactSaveTask(this, contactList).execute();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down, so no event can reach refreshConversations
        // after its views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onRefreshMessage(RefreshMessageEvent event) {
        refreshConversations();
    }

    @Subscribe
    public void onChatRefresh(ChatRefreshEvent event) {
        refreshConversations();
    }

    public void refreshConversations() {
        // The empty tip stays hidden until showEmptyTip is called again.
        emptyTipView.setVisibility(View.GONE);
        // A new task on each call; it is handed this fragment rather than a result callback.
        new ConversationLoadTask(this).execute();
    }

    List<ConversationInfo> copyConversationList(List<ConversationInfo> list) {
        // A shallow copy: a new list holding the same ConversationInfo objects, so adding or
        // removing items in one list leaves the other unchanged.
        return new ArrayList<ConversationInfo>(list);
    }

    /**
     * Linear scan comparing each id with equals; an empty list gives false.
     */
    boolean containsUid(List<ConversationInfo> list, String uid) {
        for (ConversationInfo info : list) {
            if (info.getId().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    void showEmptyTip() {
        emptyTipView.setVisibility(View.VISIBLE);
    }

    /**
     * False tells a host that asks first to go on with its own back handling.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean canGoBack() {
        return false;
    }

    /** A row: the conversation's name and last message. */
    class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversationList.size();
        }

        @Override
        public Object getItem(int position) {
            return conversationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow list order rather than the
            // conversation.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one; otherwise inflates the platform's
            // two-line item, whose text1 and text2 take the name and the last message.
            View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            ConversationInfo info = conversationList.get(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(info.getName());
            ((TextView) row.findViewById(android.R.id.text2)).setText(info.getLastMessage());
            return row;
        }
    }
}
