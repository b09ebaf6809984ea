/*
 * Checks, against a stub server, the folder tree used to move a topic, the MyTopicActivity join
 * and apply flow together with the list updates it receives from other screens, and folder row
 * binding. setUp logs a user in and seeds group 11 with a nested folder tree and a topic, and
 * group 12 with a topic and a folder. Each test builds its screen from an intent, waits for the
 * server reply and then reads views or fragment fields. tearDown destroys any screen that was
 * built and resets TopicFolderManager, which also drops the listener the tree test adds.
 */
package com.elnoren.mobile.group.topic;

import static com.elnoren.mobile.group.branch.GroupBranchPageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.branch.GroupTopicManager;
import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.elnoren.mobile.group.ui.TopicCreateFolderActivity;
import com.elnoren.mobile.login.LoginManager;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The folder tree a topic is moved with, the user's topics of a group, and copying a reply. */
@RunWith(RobolectricTestRunner.class)
public class TopicFolderAndMyTopicsTest {

    /**
     * The Robolectric application, used for login and for string lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by the tests that build an activity; the adapter test leaves it null.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        StubServer server = StubServer.start();
        server.addUser("owner", "pw", "群主");
        LoginManager.getInstance(context).login("owner", "pw");
        // Folder A1 is given A's id as its second argument, and entering A in the tree later shows
        // A1.
        server.group.addFolder("11", 0, 1, "A");
        server.group.addFolder("11", 1, 2, "A1");
        server.group.addFolder("11", 0, 3, "B");
        server.group.addTopic("11", 5, "Five", 0);
        // Group 12 is the group MyTopicActivity opens; the user starts out not joined to it.
        server.group.addGroup("12", "Twelve", 1);
        server.group.addTopic("12", 6, "Six", 0);
        server.group.addFolder("12", 0, 4, "Old");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TopicFolderManager.getInstance().reset();
    }

    private static List<String> names(ViewGroup rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row must contain a tv_name TextView.
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void picksAFolderFromTheTreeToMoveATopicInto() throws Exception {
        Topic topic = new Topic();
        topic.setId(5);
        Group group = new Group();
        group.setId("11");
        group.setName("Eleven");
        List<TopicFolder> changed = new ArrayList<>();
        // Records the target folder of each change; the move at the end must report folder 3.
        TopicFolderManager.getInstance().addFolderChangeListener((parent, target, t) -> changed.add(target));
        controller = Robolectric.buildActivity(TopicFolderListActivity.class,
                new Intent().putExtra("topic", (android.os.Parcelable) topic).putExtra("group", (android.os.Parcelable) group)).setup();
        Activity activity = controller.get();
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.rvTopicFolderList);
        // Three rows are the root entry and the two top-level folders; A1 is hidden until A is
        // entered.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals(java.util.Arrays.asList("根目录", "A", "B"), names(rows));
        // Only A has a child folder, so only its row offers the enter link.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.tvEnter).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.tvEnter).getVisibility());

        rows.getChildAt(1).findViewById(R.id.tvEnter).performClick();
        // Entering A replaces the rows with A's children and sets the title to A.
        assertEquals(Collections.singletonList("A1"), names(rows));
        assertEquals("A", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Back returns to the top level.
        activity.onBackPressed();
        assertEquals(3, rows.getChildCount());

        // A folder made on the create screen comes first.
        activity.findViewById(R.id.btnRight).performClick();
        // The create screen is built from the intent the right button started.
        Intent create = shadowOf(activity).getNextStartedActivity();
        Activity creator = Robolectric.buildActivity(TopicCreateFolderActivity.class, create).setup().get();
        ((EditText) creator.findViewById(R.id.et_folder_name)).setText("New");
        creator.findViewById(R.id.tv_confirm).performClick();
        waitFor(creator::isFinishing);
        // The created folder's result is handed back to the picker by hand with receiveResult.
        shadowOf(activity).receiveResult(create, shadowOf(creator).getResultCode(), shadowOf(creator).getResultIntent());
        // The new folder is placed right after the root entry.
        assertEquals(java.util.Arrays.asList("根目录", "New", "A", "B"), names(rows));

        // Row 3 is now B (root, New, A, B); clicking it moves the topic and closes the picker.
        rows.getChildAt(3).performClick();
        waitFor(activity::isFinishing);
        assertEquals(3, changed.get(0).getId());
        assertEquals(context.getString(R.string.topic_folder_moved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myTopicsJoinAppliesAndFollowsOtherScreens() throws Exception {
        // Group 12 is passed by id only.
        controller = Robolectric.buildActivity(MyTopicActivity.class, new Intent().putExtra("groupId", "12")).setup();
        Activity activity = controller.get();
        Button join = (Button) activity.findViewById(R.id.btn_join);
        // While not joined, the join button shows and the title reads group_not_joined.
        waitFor(() -> join.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.group_not_joined), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        join.performClick();
        ListView list = (ListView) activity.findViewById(R.id.lv_topic);
        // After joining, the list loads two rows: the folder at position 0 and topic 6.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Twelve", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Once joined, the same button becomes an apply button.
        assertEquals(context.getString(R.string.group_apply), join.getText().toString());
        join.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Text of the success toast after applying.
        waitFor(() -> "您的申请已发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // The list fragment sits in flContainer.
        TopicListFragment fragment = (TopicListFragment) ((MyTopicActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.flContainer);
        // A praise on the topic screen, opened as a web page opens it, reaches the list.
        Bundle args = new Bundle();
        // The args bundle holds only the two ids and no topic object, so the topic screen loads
        // the topic itself.
        args.putString("groupId", "12");
        args.putInt("topicId", 6);
        ActivityController<TopicBodyActivity> body = Robolectric.buildActivity(TopicBodyActivity.class,
                new Intent().putExtra("args", args)).setup();
        TextView title = (TextView) body.get().findViewById(R.id.tv_topic_title);
        // The title appears once the topic has loaded.
        waitFor(() -> "Six".equals(title.getText().toString()));
        body.get().findViewById(R.id.tv_topic_praise).performClick();
        // The praise made on the other screen reaches topicList first, and the later asserts see
        // it in topics and praiseTopics too.
        waitFor(() -> fragment.topicList.get(0).getPraise_count() == 1);
        body.pause().stop().destroy();
        assertEquals(1, fragment.topics.get(0).getPraise_count());
        assertEquals(1, fragment.praiseTopics.size());
        // Notifying praise for group 12 with value 1 sets the fragment's group showPic to 1.
        GroupTopicManager.getInstance().notifyPraiseListeners("12", 1);
        assertEquals(1, fragment.group.getShowPic());

        // A folder row's delete asks first, then the list is loaded again without it.
        View folderRow = list.getAdapter().getView(0, null, list);
        folderRow.findViewById(R.id.btn_folder_delete).performClick();
        // Pressing delete closes the row's folder menu before the dialog opens.
        assertEquals(View.GONE, folderRow.findViewById(R.id.folder_menu).getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming, the reloaded list holds only the topic.
        waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void aFailedJoinShowsTheChatServersMessage() throws Exception {
        // An empty group id makes the join fail.
        controller = Robolectric.buildActivity(MyTopicActivity.class, new Intent().putExtra("groupId", "")).setup();
        Button join = (Button) controller.get().findViewById(R.id.btn_join);
        waitFor(() -> join.getVisibility() == View.VISIBLE);
        join.performClick();
        // The failure toast repeats the server's message.
        waitFor(() -> "group id is empty".equals(ShadowToast.getTextOfLatestToast()));
        // The button keeps its join text after a failed join.
        assertEquals(context.getString(R.string.group_join), join.getText().toString());
    }

    @Test
    public void rowsBoundWithoutAFolderListenerShowTheirFolder() {
        TopicFolder folder = new TopicFolder();
        folder.setName("A");
        TopicFolderAdapter adapter = new TopicFolderAdapter(Collections.singletonList(folder));
        // Built directly with a FrameLayout parent, without any activity or folder listener.
        TopicFolderAdapter.FolderViewHolder row = adapter.createFolderViewHolder(new android.widget.FrameLayout(context), 0);
        adapter.bindFolderViewHolder(row, 0);
        // Binding with no listener still fills in the folder name.
        assertEquals("A", row.nameView.getText().toString());
    }
}
