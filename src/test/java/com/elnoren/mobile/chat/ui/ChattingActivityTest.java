/*
 * Robolectric tests for the chat screen: group history rows with sender names, avatars and
 * mentions, the tip for unread messages out of view, loading group info, and closing when the
 * group is gone. Messages are saved to the IM client's local store before the screen opens, so its
 * history load finds them. waitFor, saveContact and receive are package-visible statics that
 * ConversationBaseFragmentTest reuses. The controller is kept in a field so tearDown can take the
 * open activity through pause, stop and destroy after each test.
 */
package com.elnoren.mobile.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.chat.widget.ChatRecordItemView;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsManager;
import com.elnoren.mobile.yanchengshi.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<ChattingActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // Ends the activity's lifecycle so whatever it registered on start is released before
            // the next test.
            controller.pause().stop().destroy();
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 10 ms and runs pending main-looper tasks; after 500 rounds the assert
        // fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void saveContact(Context context, String uid, String name, String pic) {
        // Stores a single contact with an optional avatar URL, which the chat rows later read as
        // the sender's name and picture.
        ContactPersonInfo contact = new ContactPersonInfo(uid, name);
        contact.setPic(pic);
        ContactsManager.getInstance(context).saveContacts(Collections.singletonList(contact));
    }

    /** A message received from a person, in the group when groupId is given. */
    static EMMessage receive(String from, String groupId, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setTo(groupId);
        // A null groupId makes a one-to-one message, and setTo then receives null.
        message.setChatType(groupId == null ? EMMessage.ChatType.Chat : EMMessage.ChatType.GroupChat);
        message.addBody(new EMTextMessageBody(text));
        // Saving puts the message in the local conversation store, where the chat screen's history
        // load reads it.
        EMClient.getInstance().chatManager().saveMessage(message);
        return message;
    }

    private ChattingActivity open(Intent intent) {
        controller = Robolectric.buildActivity(ChattingActivity.class, intent).setup();
        // Runs the tasks that setup posted, so the history is bound before the activity is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static Intent group(String groupId) {
        // The screen reads the chat id and the group flag from these two extras.
        return new Intent().putExtra("chatId", groupId).putExtra("isGroup", true);
    }

    @Test
    public void groupHistoryRowsShowSendersAndMarkTheUnreadOneSeen() throws Exception {
        // Three senders: a contact with an avatar, the special course_user_id account, and
        // hist-u9, which has no contact yet.
        saveContact(context, "hist-u1", "Li", "http://x/a.png");
        saveContact(context, "course_user_id", "课程", null);
        EMClient.getInstance().groupManager().createGroup("hist-g", "History");
        receive("hist-u1", "hist-g", "hello");
        receive("course_user_id", "hist-g", "notice");
        receive("hist-u9", "hist-g", "who");
        ChattingActivity activity = open(group("hist-g"));
        assertEquals(View.VISIBLE, activity.contentLayout.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pbLoading).getVisibility());
        // After all three rows load, no unread message id is left pending.
        assertNull(activity.unreadMsgId);
        ListView list = (ListView) activity.findViewById(R.id.lvHistory);
        ChatRecordItemView row = (ChatRecordItemView) list.getAdapter().getView(0, null, list);
        assertEquals("Li", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // The avatar URL is kept as the view's tag, which lets the test check which picture was
        // bound.
        assertEquals("http://x/a.png", row.avatarView.getTag());
        // A long press on a known member's avatar is handled and puts an @-mention of the name
        // into the input box.
        assertTrue(row.avatarView.performLongClick());
        assertEquals("@Li ", ((TextView) activity.findViewById(R.id.etMessage)).getText().toString());
        row = (ChatRecordItemView) list.getAdapter().getView(1, null, list);
        // The course_user_id row does not handle a long press on its avatar.
        assertFalse(row.avatarView.performLongClick());
        row = (ChatRecordItemView) list.getAdapter().getView(2, null, list);
        assertNull(row.avatarView.getTag());
        // Saving the contact only after the row was first bound exercises the later lookup:
        // rebinding starts it, the idle lets its result reach the main thread, and the next bind
        // shows the new avatar.
        saveContact(context, "hist-u9", "Wang", "http://x/w.png");
        list.getAdapter().getView(2, null, list);
        shadowOf(Looper.getMainLooper()).idle();
        row = (ChatRecordItemView) list.getAdapter().getView(2, null, list);
        assertEquals("http://x/w.png", row.avatarView.getTag());
    }

    @Test
    public void unreadRowsOutOfSightGetATipAboveTheFooter() {
        saveContact(context, "tip-u1", "Tip", null);
        // Thirty one-to-one messages, more than the screen shows at once, so some unread rows are
        // out of sight.
        for (int i = 0; i < 30; i++) {
            receive("tip-u1", null, "m" + i);
        }
        // The cast picks the Parcelable overload of putExtra for the contact passed as personInfo.
        ChattingActivity activity = open(new Intent().putExtra("personInfo", (android.os.Parcelable) new ContactPersonInfo("tip-u1", "Tip")));
        // Advances the main looper by 400 ms so delayed tasks such as showing the tip can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNotNull(activity.unreadMsgId);
        assertTrue(activity.popupWindow.isShowing());
        // Clicking the tip dismisses the popup.
        activity.popupWindow.getContentView().performClick();
        assertFalse(activity.popupWindow.isShowing());
    }

    @Test
    public void groupChatShowsTheGroupInfoButtonOnceTheGroupLoads() throws Exception {
        // The group exists in the IM client, so its info loads, the title becomes the group name
        // and the info button appears.
        EMClient.getInstance().groupManager().createGroup("load-g", "Study");
        receive("load-u", "load-g", "hi");
        final ChattingActivity activity = open(group("load-g"));
        waitFor(() -> activity.btnGroupInfo.getVisibility() == View.VISIBLE);
        assertEquals("Study", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aDissolvedGroupDropsItsConversationAndCloses() throws Exception {
        // Only a message exists for "gone-g" and no group is created, which the test expects the
        // screen to treat as a dissolved group.
        receive("gone-u", "gone-g", "hi");
        final ChattingActivity activity = open(group("gone-g"));
        waitFor(activity::isFinishing);
        // The screen reports this with a toast, deletes the conversation and finishes, and the
        // info button stays hidden.
        assertEquals("群聊已解散", ShadowToast.getTextOfLatestToast());
        assertNull(EMClient.getInstance().chatManager().getConversation("gone-g"));
        assertEquals(View.GONE, activity.btnGroupInfo.getVisibility());
    }

}
