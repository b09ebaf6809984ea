/*
 * Robolectric tests for the conversation list fragment: keyword search across conversations,
 * contacts and recent forward targets, groups listed under their names, the unread count in the
 * message tab's title, and the stranger, support and folder modes. Some tests log in through a
 * stub server and open the main tab screen, and others host the fragment in a plain
 * FragmentActivity with arguments. The fragment's loading flag serves as the completion signal for
 * loads and searches. Messages and contacts are created with the helpers from
 * ChattingActivityTest.
 */
package com.elnoren.mobile.chat.ui;

import static com.elnoren.mobile.chat.ui.ChattingActivityTest.receive;
import static com.elnoren.mobile.chat.ui.ChattingActivityTest.saveContact;
import static com.elnoren.mobile.chat.ui.ChattingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.chat.manager.ConversationManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsManager;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.yanchengshi.R;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConversationBaseFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reduces a list of conversations to their ids, in order, for comparing against expected
     * lists.
     */
    private static List<String> ids(List<ConversationInfo> list) {
        List<String> ids = new ArrayList<>();
        for (ConversationInfo info : list) {
            ids.add(info.getId());
        }
        return ids;
    }

    private static void search(ConversationBaseFragment fragment, String keyword) throws InterruptedException {
        ((EditText) fragment.getView().findViewById(R.id.etSearch)).setText(keyword);
        waitFor(() -> !fragment.loading);
    }

    @Test
    public void messageTabSearchAddsMatchingContactsAndPutsRecentForwardTargetsFirst() throws Exception {
        StubServer.start().addUser("talker", "pw", "说话人");
        LoginManager.getInstance(context).login("talker", "pw");
        saveContact(context, "qiao-1", "Qiao Ming", null);
        saveContact(context, "qiao-2", "Qiao Hua", null);
        // qiao-1 has the older message (time 1000) and x-Qiao the newer one (time 2000). qiao-2 is
        // a contact with no conversation at all.
        receive("qiao-1", null, "old").setMsgTime(1000);
        receive("x-Qiao", null, "Qiao?").setMsgTime(2000);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ConversationBaseFragment fragment = (ConversationBaseFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.tab_message_content);
        // Recording qiao-1 as a forward history target puts it first, ahead of the newer x-Qiao.
        fragment.forwardHistories.add(new ForwardHistory(new ConversationInfo("qiao-1", "", false, "", 0)));
        search(fragment, "Qiao");
        // The expected order is the recent forward target, then the other matching conversation,
        // then the matching contact that has no conversation.
        assertEquals(Arrays.asList("qiao-1", "x-Qiao", "qiao-2"), ids(fragment.conversationList));
        // The adapter has one more row than the three results, so 1 is subtracted before
        // comparing.
        assertEquals(3, fragment.listContainer.getAdapter().getCount() - 1);
        search(fragment, "nobody-here");
        // A keyword that matches nothing shows the empty tip.
        assertEquals(View.VISIBLE, fragment.emptyTipView.getVisibility());
    }

    @Test
    public void aGroupKnownToTheImShowsAndIsFoundByItsName() throws Exception {
        StubServer.start().addUser("nebula", "pw", "星云");
        LoginManager.getInstance(context).login("nebula", "pw");
        // The group is registered in the IM client, and its single message gives it a conversation
        // that the list shows under the group's name.
        EMClient.getInstance().groupManager().createGroup("pc-g-neb", "Nebula");
        receive("neb-member", "pc-g-neb", "hello");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ConversationBaseFragment fragment = (ConversationBaseFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.tab_message_content);
        waitFor(() -> !fragment.loading && !fragment.conversationList.isEmpty());
        List<String> names = new ArrayList<>();
        for (ConversationInfo info : fragment.conversationList) {
            names.add(info.getName());
        }
        assertEquals(true, names.contains("Nebula"));
        search(fragment, "Neb");
        // Searching for the start of the group name returns only the group's conversation id.
        assertEquals(Arrays.asList("pc-g-neb"), ids(fragment.conversationList));
        // Deletes the conversation and the group that this test added to the IM client.
        EMClient.getInstance().chatManager().deleteConversation("pc-g-neb", true);
        EMClient.getInstance().groupManager().destroyGroup("pc-g-neb");
    }

    @Test
    public void anUnreadMessageShowsOnTheMessageTabsTitle() throws Exception {
        receive("badge-1", null, "hi");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The expected title is the tab label followed by the unread count in parentheses, with
        // the count read when the test runs; with one unread message the label gets " (1)"
        // appended.
        String title = activity.getString(R.string.tab_message) + " (" + new ConversationManager(context).getUnreadMsgCount() + ")";
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            // findViewsWithText appends any views showing that title, so the poll ends once one
            // appears.
            activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        EMClient.getInstance().chatManager().deleteConversation("badge-1", true);
    }

    /**
     * Hosts a new fragment with the given arguments in a bare activity and waits until its view
     * exists and its first load has finished.
     */
    private ConversationBaseFragment host(Bundle args) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationBaseFragment fragment = new ConversationBaseFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !fragment.loading && fragment.getView() != null);
        return fragment;
    }

    @Test
    public void handedContactsAreSavedBeforeTheListLoads() throws Exception {
        Bundle args = new Bundle();
        // Contacts handed in under "contacts" are expected to be saved into ContactsManager.
        args.putSerializable("contacts", new ArrayList<>(Arrays.asList(new ContactPersonInfo("sync-1", "Sync"))));
        host(args);
        waitFor(() -> ContactsManager.getInstance(context).getContact("sync-1") != null);
    }

    @Test
    public void strangerAndSupportModesKeepTheirOwnConversations() throws Exception {
        saveContact(context, "mode-friend", "Friend", null);
        receive("mode-friend", null, "a");
        receive("mode-stranger", null, "b");
        receive("course_user_id", null, "c");
        Bundle args = new Bundle();
        // Mode 1 is expected to list the stranger's conversation and leave out both the saved
        // contact and course_user_id.
        args.putInt("mode", 1);
        List<String> strangers = ids(host(args).conversationList);
        assertEquals(true, strangers.contains("mode-stranger"));
        assertEquals(false, strangers.contains("mode-friend") || strangers.contains("course_user_id"));
        // The same bundle is reused with mode 2, which is expected to list only course_user_id.
        args.putInt("mode", 2);
        assertEquals(Arrays.asList("course_user_id"), ids(host(args).conversationList));
    }

    @Test
    public void folderListsItsConversationsNewestFirstAndBackCancels() {
        // Two conversations whose last constructor argument is 1 and 2; the one with 2 is expected
        // first.
        ConversationFolderManager.FolderCache cache = new ConversationFolderManager.FolderCache(Arrays.asList(
                new ConversationInfo("f-old", "Old", false, "", 1), new ConversationInfo("f-new", "New", true, "", 2)));
        FolderConversationActivity activity = Robolectric.buildActivity(FolderConversationActivity.class,
                new Intent().putExtra("folderCache", cache)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("f-new", "f-old"), ids(activity.fragment.conversationList));
        // Going back cancels, yet a result intent is still set.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent());
    }
}
