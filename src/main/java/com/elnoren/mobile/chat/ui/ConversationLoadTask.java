/*
 * Builds the conversation list for a ConversationBaseFragment off the main thread and installs it
 * on the main thread. The fragment's loading flag is set before the work and cleared when the
 * results arrive. conversationMode picks the search: mode 2 runs the support-account search, mode
 * 1 the stranger search, and any other value the normal conversations. Mode 0 with a keyword also
 * merges in matching contacts and lifts recently forwarded conversations to the top. The result
 * replaces the fragment's conversationList and updates the message tab's unread count, and then
 * the task shows an empty tip, shows a footer, or schedules a delayed refresh.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.main.ui.TabStateManager;
import com.fanzhou.util.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ConversationLoadTask extends AsyncTask<Void, Void, List<ConversationInfo>> {

    final ConversationBaseFragment fragment;

    ConversationLoadTask(ConversationBaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // Set on the main thread before doInBackground starts. showConversations clears it even
        // when the activity is finishing.
        fragment.loading = true;
    }

    @Override
    protected List<ConversationInfo> doInBackground(Void... params) {
        return loadConversations(params);
    }

    protected List<ConversationInfo> loadConversations(Void... params) {
        List<ConversationInfo> infoList = new ArrayList<ConversationInfo>();
        // Each branch fills infoList in place and sorts it before any contacts are appended, so
        // merged contacts stay after the sorted conversations.
        if (fragment.conversationMode == 2) {
            fragment.conversationManager.searchSupportAccountConversations(infoList, fragment.keyword);
            fragment.conversationManager.sortConversations(infoList);
        } else if (fragment.conversationMode == 1) {
            fragment.conversationManager.searchStrangerConversations(infoList, fragment.keyword);
            fragment.conversationManager.sortConversations(infoList);
        } else {
            fragment.conversationManager.searchConversations(infoList, fragment.keyword);
            fragment.conversationManager.sortConversations(infoList);
            if (fragment.conversationMode == 0 && !TextUtils.isEmpty(fragment.keyword)) {
                // listedConversations tracks uids already present, so a contact found by both
                // searchContacts and contactList is added only once.
                List<ConversationInfo> listedConversations = fragment.copyConversationList(infoList);
                List<ContactPersonInfo> dialogContacts = fragment.contactsManager.searchContacts(fragment.keyword);
                if (dialogContacts != null) {
                    for (ContactPersonInfo info : dialogContacts) {
                        if (!fragment.containsUid(listedConversations, info.getUid())) {
                            ConversationInfo conversationInfo = fragment.conversationManager.createConversation(info);
                            if (conversationInfo != null) {
                                infoList.add(conversationInfo);
                                listedConversations.add(conversationInfo);
                            }
                        }
                    }
                }
                // Contacts added here are not put into listedConversations; duplicates inside
                // contactList itself would each be added.
                for (ContactPersonInfo info : fragment.contactList) {
                    if (!fragment.containsUid(listedConversations, info.getUid())) {
                        ConversationInfo conversationInfo = fragment.conversationManager.createConversation(info);
                        if (conversationInfo != null) {
                            infoList.add(conversationInfo);
                        }
                    }
                }
                if (fragment.forwardHistories != null && !fragment.forwardHistories.isEmpty()) {
                    // Works on a reversed copy so the fragment's own history list keeps its order.
                    // Moving each match to index 0 in reverse order leaves the first history entry
                    // on top: histories [A, B] become [B, A], B moves up first, then A, giving A,
                    // B, followed by the rest.
                    ArrayList<ForwardHistory> histories = new ArrayList<ForwardHistory>();
                    histories.addAll(fragment.forwardHistories);
                    Collections.reverse(histories);
                    // move recently forwarded conversations to the top
                    for (ForwardHistory history : histories) {
                        ConversationInfo conversation = history.getConversationInfo();
                        if (conversation == null) {
                            continue;
                        }
                        // Only the first conversation with a matching id is moved. A history with
                        // no match leaves the list unchanged.
                        for (int j = 0; infoList.size() > j; j++) {
                            ConversationInfo item = infoList.get(j);
                            if (conversation.getId().equals(item.getId())) {
                                infoList.remove(j);
                                infoList.add(0, item);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return infoList;
    }

    @Override
    protected void onPostExecute(List<ConversationInfo> conversationInfos) {
        showConversations(conversationInfos);
    }

    protected void showConversations(List<ConversationInfo> result) {
        fragment.loading = false;
        if (ActivityUtils.isFinishing(fragment.getActivity())) {
            return;
        }
        // The unread count comes from the manager directly, not from the loaded list.
        TabStateManager.getInstance(fragment.getActivity()).setUnreadCount("tabMessage",
                fragment.conversationManager.getUnreadMsgCount());
        fragment.conversationList.clear();
        fragment.conversationList.addAll(result);
        fragment.listContainer.setFooterView(fragment.footerView);
        // The empty-result handling applies only to a keyword search in mode 0.
        if (fragment.conversationMode == 0 && !TextUtils.isEmpty(fragment.keyword) &&
                fragment.conversationList.isEmpty()) {
            if (!fragment.searchMode) {
                fragment.showEmptyTip();
            } else if (!fragment.listContainer.getListView().hasFooter()) { // add listview bottom view
                fragment.listContainer.showFooter(false, null);
                fragment.listContainer.getListView().showFooter(false, null);
                fragment.listContainer.setFooterView(fragment.footerView);
            }
        } else {
            if (fragment.searchMode) {
                // Non-empty results in search mode post a ListRefreshRunnable through the
                // fragment's handler 300 ms later.
                fragment.handler.postDelayed(new ListRefreshRunnable(this), 300);
            }
        }
    }
}
