/*
 * Checks a group's topic list against a stub server. setUp logs a user in and seeds two groups,
 * topics, a reply and a folder. open launches the group through GroupLauncher from a bare starter
 * activity, then builds TopicListActivity from the intent the starter's shadow recorded. The
 * helpers find a topic in the fragment's data, render a fresh row for one adapter item and click a
 * popup menu entry by its text. The tests cover praise, edits, opening topics and folders, and the
 * long-press menus. tearDown destroys the screen and invalidates TopicListCache, so no cached list
 * carries over into the next test.
 */
package com.elnoren.mobile.group.branch;

import static com.elnoren.mobile.group.branch.GroupBranchPageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.forward.ForwardActivity;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.TopicListCache;
import com.elnoren.mobile.group.topic.TopicFolderListActivity;
import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.elnoren.mobile.group.ui.TopicCreateFolderActivity;
import com.elnoren.mobile.group.ui.TopicListInFolderActivity;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.yanchengshi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** A group's topic list, opened as other screens open a group, with its rows and menus. */
@RunWith(RobolectricTestRunner.class)
public class TopicListScreenTest {

    /**
     * The Robolectric application, used for logging in, for string lookups and for
     * GroupTopicManager's read records.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Id the stub server gave the reader; topic 7's creator and the key for folder read times.
     */
    private String uid;
    private Activity starter;
    /**
     * Set only by open, so it stays null in any test that never opens a screen, and tearDown
     * checks for that.
     */
    private ActivityController<TopicListActivity> controller;
    /**
     * Set only by openList; topic, row and the menu tests read the fragment's fields through it,
     * so openList must run first.
     */
    private TopicListFragment list;

    @Before
    public void setUp() throws Exception {
        // Each test starts the server again and seeds it from scratch.
        StubServer server = StubServer.start();
        uid = server.addUser("reader", "pw", "读者");
        LoginManager.getInstance(context).login("reader", "pw");
        server.group.addGroup("9", "Nine", 0);
        server.group.addGroup("10", "Ten", 0);
        // The creator id is the reader's uid parsed to an int, so the creator link later leads
        // back to the logged-in user; parseInt throws if the uid is not numeric.
        server.group.addTopic("9", 7, "Seven", 0).put("createrId", Integer.parseInt(uid));
        // Topic 8 goes into folder 3, so it shows up only on the in-folder screen.
        server.group.addTopic("9", 8, "Eight", 0).put("folderId", 3);
        server.group.addReply(7, "First!");
        server.group.addFolder("9", 0, 3, "Folder3");
        // A plain FragmentActivity used only to call openGroup, so that its shadow records the
        // intent being started.
        starter = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // A test that never reached open has no screen to tear down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The shared cache would otherwise keep this test's list for the next test.
        TopicListCache.getInstance().invalidate();
    }

    private Fragment open(String groupId) throws Exception {
        // The other arguments are passed as null, as a caller with only a group id would pass
        // them.
        GroupLauncher.openGroup(starter, null, groupId, null);
        // The started intent is replayed into a real TopicListActivity, so the screen is built the
        // same way a launch from elsewhere builds it.
        controller = Robolectric.buildActivity(TopicListActivity.class, shadowOf(starter).getNextStartedActivity()).setup();
        FragmentActivity activity = controller.get();
        // The fragment is attached after setup returns, so the test waits for it before looking it
        // up.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment) != null);
        // The fragment's type depends on the group's content; group 10 yields EmptyFragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private void openList() throws Exception {
        list = (TopicListFragment) open("9");
        // Three adapter rows is group 9's seeded content once loading has finished.
        waitFor(() -> list.adapter.getCount() == 3);
    }

    private Topic topic(int id) {
        // Linear search by id; returns null once the topic is gone, which the delete test waits
        // for.
        for (Topic topic : list.topics) {
            if (topic.getId() == id) {
                return topic;
            }
        }
        return null;
    }

    private View row(Object item) {
        ListView listView = (ListView) list.getView().findViewById(R.id.lv_topic);
        for (int i = 0; i < list.adapter.getCount(); i++) {
            // Matches by identity, not equals, so the item must be the very object the fragment
            // holds.
            if (list.adapter.getItem(i) == item) {
                // Passing a null convertView builds a new row each call, so the row reflects the
                // item's current data.
                return list.adapter.getView(i, null, listView);
            }
        }
        throw new AssertionError("no row for " + item);
    }

    private void menu(String text) {
        // Takes the newest popup, so this must be called right after the long-press that showed
        // it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every child of the popup content is cast to TextView, so the menu must hold only
            // text items.
            if (text.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                // Picking an entry must also dismiss the popup.
                assertTrue(!popup.isShowing());
                return;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    @Test
    public void groupWithoutTopicsShowsTheEmptyPage() throws Exception {
        // Group 10 was seeded with no topics.
        assertTrue(open("10") instanceof TopicListActivity.EmptyFragment);
    }

    @Test
    public void praisesATopicAndFollowsEditsMadeElsewhere() throws Exception {
        openList();
        Topic seven = topic(7);
        // Clicks the praise view of a rendered row; the praise lands on the same Topic object,
        // which the waitFor observes.
        row(seven).findViewById(R.id.tv_topic_praise).performClick();
        waitFor(() -> seven.getIsPraise() == 1);
        assertEquals(1, seven.getPraise_count());

        // A Topic carrying only an id and a title is enough for the list to match it and update
        // the title.
        Topic edited = new Topic();
        edited.setId(7);
        edited.setTitle("Seven, edited");
        GroupTopicManager.getInstance().notifyTopicEdited(edited);
        // A freshly rendered row shows the new title, so the edit changed the topic the list
        // holds.
        assertEquals("Seven, edited", ((TextView) row(seven).findViewById(R.id.tv_topic_title)).getText().toString());
        // After an edit the cache has no list for group 9.
        assertEquals(null, TopicListCache.getInstance().get("9"));
    }

    @Test
    public void opensTopicsAndFolders() throws Exception {
        openList();
        Topic seven = topic(7);
        row(seven).performClick();
        // Taken before the creator click so that the topic screen's intent is not lost.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // Opening the topic leaves its read flag at 0.
        assertEquals(0, seven.getAlreadlyRead());
        row(seven).findViewById(R.id.tv_topic_creator).performClick();
        Intent person = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(uid, person.getStringExtra("uid"));
        // The topic screen loads the replies; one is copied from its popup, and a praise reaches the list.
        ActivityController<TopicBodyActivity> body = Robolectric.buildActivity(TopicBodyActivity.class, intent).setup();
        ListView replies = (ListView) body.get().findViewById(R.id.lv_reply);
        waitFor(() -> replies.getAdapter().getCount() == 1);
        replies.getAdapter().getView(0, null, replies).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        assertEquals("First!", ((android.text.ClipboardManager) context.getSystemService("clipboard")).getText().toString());
        TextView praise = (TextView) body.get().findViewById(R.id.tv_topic_praise);
        praise.performClick();
        waitFor(() -> seven.getIsPraise() == 1);
        assertEquals("1", praise.getText().toString());
        body.pause().stop().destroy();

        // The first folder is the seeded Folder3, id 3.
        TopicFolder folder = list.folders.get(0);
        // A nonzero unread count lets the test see that the click resets it.
        folder.setUnReadCount(2);
        row(folder).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(controller.get()).getNextStartedActivityForResult();
        // The mask keeps the low 16 bits, because the support FragmentActivity packs the
        // fragment's index into the upper bits of a request code started from a fragment.
        assertEquals(4068, started.requestCode & 0xffff);
        assertEquals(0, folder.getUnReadCount());
        // The in-folder screen is built from the intent the list started.
        Activity inFolder = Robolectric.buildActivity(TopicListInFolderActivity.class, started.intent).setup().get();
        ListView topics = (ListView) inFolder.findViewById(R.id.lv_topic);
        // Folder 3 holds only topic 8.
        waitFor(() -> topics.getAdapter().getCount() == 1);
        // Opening the folder records the group's update time as the folder's last update time for
        // this user.
        assertEquals(list.groupUpdateTime, GroupTopicManager.getInstance().getFolderLastUpdateTime(context, "3", uid));
        topics.performItemClick(null, 0, 0);
        Bundle args = shadowOf(inFolder).getNextStartedActivity().getBundleExtra("args");
        // Clicking the first row starts the topic screen with topic 8 carried in the args bundle.
        assertEquals(8, ((Topic) args.getParcelable("topic")).getId());
    }

    @Test
    public void topicMenuTopsHighlightsMovesForwardsAndDeletes() throws Exception {
        openList();
        Topic seven = topic(7);
        row(seven).performLongClick();
        menu(context.getString(R.string.grouplist_Top));
        // Topping moves the topic into topTopics and sets its top flag.
        waitFor(() -> list.topTopics.size() == 1 && seven.getTop() == 1);
        // The loading view is hidden again once the top request finishes.
        assertEquals(View.GONE, list.loadingView.getVisibility());

        row(seven).performLongClick();
        menu(context.getString(R.string.topiclist_code_Highlight));
        waitFor(() -> seven.getChoice() == 1);

        row(seven).performLongClick();
        menu(context.getString(R.string.grouplist_Move));
        Intent move = shadowOf(controller.get()).getNextStartedActivity();
        // Move opens the folder picker, passing the topic's group.
        assertEquals(TopicFolderListActivity.class.getName(), move.getComponent().getClassName());
        assertEquals("9", ((Group) move.getParcelableExtra("group")).getId());

        row(seven).performLongClick();
        menu(context.getString(R.string.grouplist_forward));
        Intent forward = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ForwardActivity.class.getName(), forward.getComponent().getClassName());
        // The forward source carries the topic together with its group.
        assertEquals("9", ((SourceData) forward.getSerializableExtra("sourceData")).getTopic().getGroup().getId());

        row(seven).performLongClick();
        menu(context.getString(R.string.grouplist_Delete));
        // Delete asks for confirmation first; the positive button carries it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Topic 7 was topped earlier, so deleting it must also clear it from topTopics.
        waitFor(() -> topic(7) == null && list.topTopics.isEmpty());
        // One row fewer than the three loaded.
        assertEquals(2, list.adapter.getCount());
    }

    @Test
    public void folderMenuDeletesTheFolderAndItsReadRecord() throws Exception {
        openList();
        GroupTopicManager manager = GroupTopicManager.getInstance();
        // Seeds a read record of 1000 for folder 3, so that the later delete can be seen clearing
        // it.
        assertTrue(manager.clearUnreadMessage(context, "3", "9", uid, 1000L));
        assertEquals(1000L, manager.getFolderLastUpdateTime(context, "3", uid));

        // 修改 renames the folder on the server.
        row(list.folders.get(0)).performLongClick();
        menu(context.getString(R.string.common_modify));
        // The rename screen is built from the intent the menu started.
        Activity rename = Robolectric.buildActivity(TopicCreateFolderActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        ((EditText) rename.findViewById(R.id.et_folder_name)).setText("Renamed");
        rename.findViewById(R.id.tv_confirm).performClick();
        waitFor(rename::isFinishing);
        // The result intent carries the renamed folder.
        TopicFolder renamed = shadowOf(rename).getResultIntent().getParcelableExtra("topicFolder");
        // Joining id and name lets a single assert check both: folder 3 now named Renamed.
        assertEquals("3 Renamed", renamed.getId() + " " + renamed.getName());

        row(list.folders.get(0)).performLongClick();
        menu(context.getString(R.string.common_delete));
        // The seeded folder is removed from the list once the server confirms.
        waitFor(() -> list.folders.isEmpty());
        // Deleting the folder also clears its read record, from 1000 to 0.
        assertEquals(0L, manager.getFolderLastUpdateTime(context, "3", uid));

        // A folder the server does not have stays, with the server's message.
        TopicFolder gone = new TopicFolder();
        // Id 99 was never seeded on the server.
        gone.setId(99);
        list.folders.add(gone);
        // Called directly, since the folder was only added to the local list.
        list.deleteFolder(gone);
        // The toast text comes from the server's reply.
        waitFor(() -> "no such folder".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The failed delete leaves the folder in the list.
        assertEquals(1, list.folders.size());
    }
}
