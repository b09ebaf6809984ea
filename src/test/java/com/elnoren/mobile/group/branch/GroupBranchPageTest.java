/*
 * Seeds a stub server with a member, group 42 and one resource in it, then opens the branch
 * activity through GroupBranchLauncher. The page fragment placed in flContainer holds the tabs and
 * a pager whose items 0 and 2 are the resource page and the chat room. The chat tests rely on the
 * chat client's room state and on the read-message id kept in preferences under the group id.
 * tearDown shuts the activity down unless a test already did so and cleared the controller.
 */
package com.elnoren.mobile.group.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.util.PreferenceUtil;
import com.elnoren.mobile.yanchengshi.R;
import com.ndk.cxim.CXIMClient;
import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The group branch page: its resources, applying to join, and the chat room tab. */
@RunWith(RobolectricTestRunner.class)
public class GroupBranchPageTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<GroupBranchActivity> controller;
    private ResourceTopicListFragment page;

    /**
     * Polls up to 500 times with a 10 ms sleep, idling the main looper on each pass, and fails if
     * the condition never held.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        StubServer server = StubServer.start();
        server.addUser("member", "pw", "组员");
        LoginManager.getInstance(context).login("member", "pw");
        server.group.addGroup("42", "Branch", 1);
        server.group.addResource("42", "Reading list");
    }

    @After
    public void tearDown() {
        // A test that destroys the activity itself sets controller to null, so it is not destroyed
        // twice.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void open() throws Exception {
        open("42");
    }

    /**
     * The launcher is driven from a bare FragmentActivity host. The branch activity is then built
     * from the intent that host started, and the page fragment is taken from flContainer.
     */
    private void open(String id) throws Exception {
        Activity starter = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Group group = new Group();
        group.setId(id);
        group.setName("Branch");
        group.setCheck(1);
        GroupBranchLauncher.open(starter, group);
        controller = Robolectric.buildActivity(GroupBranchActivity.class,
                shadowOf(starter).getNextStartedActivity()).setup();
        page = (ResourceTopicListFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    /**
     * Each tab has a custom view; the badge checks look inside the chat tab's view at index 2.
     */
    private View tab(int position) {
        return page.tabLayout.getTabAt(position).getCustomView();
    }

    @Test
    public void showsResourcesAndAppliesToJoin() throws Exception {
        open();
        TopicPageFragment resourcePage = (TopicPageFragment) page.pagerAdapter.getItem(0);
        // The resource page's list is the first child of its root view, and the one seeded
        // resource must appear in it.
        waitFor(() -> ((ListView) ((ViewGroup) resourcePage.getView()).getChildAt(0)).getCount() == 1);
        assertEquals(View.GONE, page.loadingView.getVisibility());

        View apply = controller.get().findViewById(R.id.btn_apply);
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();
        // Confirming the dialog sends the join application; on success a toast appears and the
        // group's check value drops from 1 to 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "您的申请已发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, page.group.getCheck());
    }

    @Test
    public void chatRoomTabFlagsSendsAndReceivesMessages() throws Exception {
        // A message sent into room 42 before opening gives the history a message newer than the
        // stored read id, which defaults to "0".
        CXIMClient client = ChatManager.getInstance(context).getChatClient();
        client.joinChatRoom("42");
        CXIMMessage old = new CXIMMessage();
        old.setRecvUid("42");
        client.sendMessage(old);
        open();
        View tips = tab(2).findViewById(R.id.tab_tips);

        // The topics tab brings the chat page up beside it: its first history page is newer
        // than what was read, so the chat tab shows its badge.
        tab(1).performClick();
        GroupChatRoomFragment chat = (GroupChatRoomFragment) page.pagerAdapter.getItem(2);
        waitFor(() -> tips.getVisibility() == View.VISIBLE && chat.chatRoom != null);
        // Header views are subtracted, leaving the single earlier message.
        assertEquals(1, chat.listView.getAdapter().getCount() - chat.listView.getHeaderViewsCount());

        // Opening the chat tab clears the badge, stores the newest message id as read under key
        // "42" and turns off the page's pull to refresh.
        tab(2).performClick();
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals(old.getMessageId(), PreferenceUtil.getValue(context, "42", "0"));
        assertTrue(!page.pullToRefreshView.isPullToRefreshEnabled());

        View send = chat.getView().findViewById(R.id.tv_group_chatroom_send);
        EditText input = (EditText) chat.getView().findViewById(R.id.et_group_chatroom_msg);
        // An empty input is rejected with the topic_not_empty toast and nothing is sent.
        send.performClick();
        assertEquals(context.getString(R.string.topic_not_empty), ShadowToast.getTextOfLatestToast());
        input.setText("hi");
        send.performClick();
        // After a send, the message appears as item 1, the input is cleared, the read id moves to
        // it, and the send button is clickable again.
        waitFor(() -> chat.listView.getCount() == 2);
        CXIMMessage sent = (CXIMMessage) chat.listView.getAdapter().getItem(1);
        assertEquals("hi", ((CXIMTextMessageBody) sent.getBodies().get(0)).getTextContent());
        assertEquals("", input.getText().toString());
        assertEquals(sent.getMessageId(), PreferenceUtil.getValue(context, "42", "0"));
        assertTrue(send.isClickable());

        // Out of the room, a message is not sent: the button and the text stay, with a toast.
        client.leaveChatRoom(chat.chatRoom);
        input.setText("lost");
        send.performClick();
        waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(send.isClickable());
        // The list still holds two items, so the failed message was not added.
        assertEquals(2, chat.listView.getCount());
        assertEquals("lost", input.getText().toString());
        input.setText("");

        // The callback runs off the main thread, as a background delivery would; waitFor then
        // idles the main looper until the third item shows.
        Thread live = new Thread(() -> chat.onMessageReceived(new CXIMMessage()));
        live.start();
        live.join();
        waitFor(() -> chat.listView.getCount() == 3);

        // The smile panel replaces the keyboard; a smile goes into the input and [del] removes it whole.
        chat.getView().findViewById(R.id.smile_msg).performClick();
        assertEquals(View.VISIBLE, chat.getView().findViewById(R.id.iv_keyboard).getVisibility());
        assertEquals(View.GONE, chat.getView().findViewById(R.id.smile_msg).getVisibility());
        chat.onSmileClick(SmileUtils.listPanelSmile.get(0));
        assertEquals("[):]", input.getText().toString());
        // With the cursor at the end, the delete entry acts on the smile token just before it.
        input.setSelection(input.length());
        chat.onSmileClick(SmileUtils.listPanelSmile.get(SmileUtils.listPanelSmile.size() - 1));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void chatRoomShownAgainTakesASentMessageOnceAndEndsItsThreadsWhenClosed() throws Exception {
        // Threads are recorded before opening so the final check looks only at threads this test
        // started.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        open("43");
        tab(1).performClick();
        GroupChatRoomFragment chat = (GroupChatRoomFragment) page.pagerAdapter.getItem(2);
        waitFor(() -> chat.chatRoom != null);
        // The first tab drops the chat page's view; the topics tab makes it again.
        tab(0).performClick();
        tab(1).performClick();
        waitFor(() -> chat.getView() != null);
        // This count is taken after the chat view is rebuilt, as the baseline for the send below.
        int shown = chat.listView.getCount();
        ((EditText) chat.getView().findViewById(R.id.et_group_chatroom_msg)).setText("once");
        chat.getView().findViewById(R.id.tv_group_chatroom_send).performClick();
        waitFor(() -> chat.listView.getCount() > shown);
        // The extra sleep and idle give a duplicate delivery time to arrive. A listener registered
        // twice by the rebuild would make the count shown + 2 and fail this check.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, chat.listView.getCount());

        controller.pause().stop().destroy();
        // Cleared so tearDown does not destroy the activity again.
        controller = null;
        // After destroy, no new thread with the "pool-" prefix used by Executors' default thread
        // names may remain.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().startsWith("pool-")));
    }
}
