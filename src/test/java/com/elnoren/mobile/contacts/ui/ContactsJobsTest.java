/*
 * Robolectric tests that drive the contacts, friends and group-move screens against an in-process
 * stub server. Each test logs in a user, seeds people, departments, follows or person groups
 * through the route objects, then builds an activity or hosts a ContactsFragment. It polls with
 * waitFor until the background loads have been delivered on the main looper. Assertions read the
 * screens' fields directly (adapter, loaded, sortType, selectedItems, personList) and check
 * started intents and results through Robolectric shadows.
 */
package com.elnoren.mobile.contacts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.common.ContactMode;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.widget.FriendItemView;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.yanchengshi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ContactsRoutes;
import stubserver.LoginRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    /**
     * Contacts routes captured by signIn; it stays null in a test that never calls signIn, so only
     * signed-in tests may use it.
     */
    private ContactsRoutes server;

    /**
     * Polls up to 500 rounds of 10 ms, about five seconds. Each round sleeps so off-thread
     * requests can progress, then idles the main looper so their posted callbacks run. The closing
     * assertTrue fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Signs in a new user whose address book holds Li (pv 5, 3 specials) and Wang (pv 9, 1). */
    private String signIn(String name) throws Exception {
        // The account name doubles as login and display name, and the returned uid is what the
        // address-book and follow routes key on.
        String uid = StubServer.start().addUser(name, "pw", name);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(name, "pw");
        server = ContactsRoutes.get();
        // Person ids are prefixed with the account name, so each test's people get distinct ids.
        server.addPerson(name + "-li", "Li", new JSONObject("{userFlowerData:{pv:5,mySpecialsSubCount:3}}"));
        server.addPerson(name + "-wang", "Wang", new JSONObject("{userFlowerData:{pv:9,mySpecialsSubCount:1}}"));
        // Only addContact puts a person in the user's address book; addPerson alone just makes
        // them findable, as with Zhao3 in the keyword test.
        server.addContact(uid, name + "-li");
        server.addContact(uid, name + "-wang");
        return uid;
    }

    /** A throttled tap: a second later than any tap before it. */
    private static void tap(View view) {
        // Robolectric's clock does not move by itself, so without this advance two taps in one
        // test would carry the same time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    private static ContactsFragment host(Bundle args) {
        // A bare FragmentActivity taken through setup, so it is resumed and offers
        // android.R.id.content as the container.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactsFragment fragment = new ContactsFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Running the pending commit here creates the fragment's views; its data load may still be
        // in flight, so callers still waitFor.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * ContactPersonInfo children contribute getName(); any other child, such as a department,
     * falls back to toString().
     */
    private static List<String> names(ContactsFragment f, int group) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < f.adapter.getChildrenCount(group); i++) {
            Object child = f.adapter.getChild(group, i);
            names.add(child instanceof ContactPersonInfo ? ((ContactPersonInfo) child).getName() : child.toString());
        }
        return names;
    }

    /**
     * Builds the row through the adapter rather than taking it from the list's children, since the
     * list is never laid out here. The flat position is derived from the packed (group, child)
     * position, so the click goes through the list's child-click path.
     */
    private static View clickChild(ContactsFragment f, int group, int child) {
        ExpandableListView list = f.listView;
        View view = f.adapter.getChildView(group, child, false, null, list);
        list.performItemClick(view, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        // Lets work posted by the click handler, such as starting an activity, run before the
        // caller inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void contactsTabLoadsDepartmentsAndContactsByInitial() throws Exception {
        String uid = signIn("abook1");
        server.addDepartment(uid, "abook1-d", "Math");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Selecting the contacts tab is what puts the ContactsFragment into the tab content
        // container looked up below.
        main.<TabHost>findViewById(android.R.id.tabhost).setCurrentTabByTag("tabContacts");
        shadowOf(Looper.getMainLooper()).idle();
        ContactsFragment f = (ContactsFragment) main.getSupportFragmentManager().findFragmentById(R.id.tab_contacts_content);
        waitFor(() -> f.loaded);
        // Three groups: the department group at index 0 holding Math, then one group per initial,
        // "L" for Li and a third group holding only Wang.
        assertEquals(3, f.adapter.getGroupCount());
        assertEquals("Math", ((com.elnoren.mobile.contacts.ContactsDepartmentInfo) f.adapter.getChild(0, 0)).getName());
        assertEquals("L", f.adapter.getGroup(1));
        assertEquals(List.of("Wang"), names(f, 2));
        assertEquals(View.GONE, f.emptyTipView.getVisibility());
    }

    @Test
    public void emptyAddressBookShowsTheTipAfterAReload() throws Exception {
        // Logs in without signIn, so no contacts exist and the load comes back empty.
        StubServer.start().addUser("abook2", "pw", "abook2");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).login("abook2", "pw");
        ContactsFragment f = host(new Bundle());
        waitFor(() -> f.emptyTipView.getVisibility() == View.VISIBLE);
        assertEquals("亲，还没有添加联系人哦，\n快去创建通讯录吧", f.emptyTipView.getText().toString());
        // The tip is shown while loaded stays false, so an empty address book does not count as a
        // completed load.
        assertFalse(f.loaded);
    }

    @Test
    public void sortMenuOrdersByTheChosenFlowerCountAndKeywordAddsPersons() throws Exception {
        signIn("abook3");
        server.addPerson("abook3-zhao", "Zhao3", null);
        Bundle args = new Bundle();
        // sortType 2 puts Wang (pv 9) ahead of Li (pv 5), as asserted on group 0.
        args.putInt("sortType", 2);
        // The keyword also searches persons by name; the match Zhao3 lands in a second group after
        // the contacts.
        args.putString("kw", "Zhao3");
        ContactsFragment f = host(args);
        waitFor(() -> f.loaded && f.adapter.getGroupCount() == 2);
        assertEquals(List.of("Wang", "Li"), names(f, 0));
        assertEquals(List.of("Zhao3"), names(f, 1));
        f.sortTitleView.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView menu = (ListView) popup.getContentView();
        // Menu row 0 switches to sortType 1, which orders by mySpecialsSubCount: Li (3) before
        // Wang (1).
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        waitFor(() -> names(f, 0).get(0).equals("Li"));
        assertEquals(1, f.sortType);
        assertFalse(popup.isShowing());
        // Index 2 of the compound drawables is the right-hand one, which is set once a sort is
        // chosen.
        assertTrue(f.sortTitleView.getCompoundDrawables()[2] != null);
    }

    @Test
    public void chatModeTapOpensTheChatAndClosesThePicker() throws Exception {
        signIn("abook4");
        Bundle args = new Bundle();
        args.putInt("mode", ContactMode.CHAT);
        ContactsFragment f = host(args);
        waitFor(() -> f.loaded);
        // With no departments, group 0 is the "L" initial group, so child 0 is Li.
        clickChild(f, 0, 0);
        Intent next = shadowOf(f.activity).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Li", ((ContactPersonInfo) next.getParcelableExtra("personInfo")).getName());
        // The picker reports RESULT_OK and finishes after launching the chat.
        assertEquals(Activity.RESULT_OK, shadowOf(f.activity).getResultCode());
        assertTrue(f.activity.isFinishing());
    }

    @Test
    public void selectModeTapTogglesThePerson() throws Exception {
        signIn("abook5");
        Bundle args = new Bundle();
        args.putBoolean("selectMode", true);
        ContactsFragment f = host(args);
        waitFor(() -> f.loaded);
        // The first tap adds Li to selectedItems and the second removes her; neither tap starts an
        // activity.
        clickChild(f, 0, 0);
        assertEquals("Li", f.selectedItems.get(0).getName());
        clickChild(f, 0, 0);
        assertTrue(f.selectedItems.isEmpty());
        assertEquals(null, shadowOf(f.activity).getNextStartedActivity());
    }

    @Test
    public void departmentTapOpensItsPersonsWhoseFriendButtonFollows() throws Exception {
        String uid = signIn("abook6");
        server.addPerson("abook6-zhao", "Zhao", null);
        // Physics has Zhao as its only member, whom the user does not follow yet.
        server.addDepartment(uid, "abook6-d", "Physics", "abook6-zhao");
        ContactsFragment f = host(new Bundle());
        waitFor(() -> f.loaded);
        // Departments come first, so group 0 child 0 is now the Physics department.
        clickChild(f, 0, 0);
        Intent next = shadowOf(f.activity).getNextStartedActivityForResult().intent;
        assertEquals(ContactsPersonActivity.class.getName(), next.getComponent().getClassName());
        // Feeds the captured intent to the persons screen, the way the system would.
        ContactsPersonActivity persons = Robolectric.buildActivity(ContactsPersonActivity.class, next).setup().get();
        waitFor(() -> persons.adapter.getCount() == 1);
        FriendItemView row = (FriendItemView) persons.adapter.getView(0, null, null);
        assertEquals(persons.getString(R.string.pcenter_message_addfirend_addFriend), row.friendButton.getText().toString());
        tap(row.friendButtonLayout);
        // The follow is confirmed on the server first; the row is then rebuilt from the adapter,
        // because the earlier view may hold the old label.
        waitFor(() -> server.follows(uid, "abook6-zhao"));
        row = (FriendItemView) persons.adapter.getView(0, null, null);
        assertEquals(persons.getString(R.string.pcenter_message_addfirend_Added), row.friendButton.getText().toString());
    }

    @Test
    public void departmentTapOpensItsPersonsWhenTheFragmentHasNoArguments() throws Exception {
        String uid = signIn("abook7");
        server.addDepartment(uid, "abook7-d", "Art");
        // Null arguments rather than an empty Bundle; the fragment must still load and handle
        // department taps.
        ContactsFragment f = host(null);
        waitFor(() -> f.loaded);
        clickChild(f, 0, 0);
        Intent next = shadowOf(f.activity).getNextStartedActivityForResult().intent;
        assertEquals(ContactsPersonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Art", ((com.elnoren.mobile.contacts.ContactsDepartmentInfo) next.getParcelableExtra("dept")).getName());
    }

    @Test
    public void friendsListPagesAndUnfollows() throws Exception {
        String uid = signIn("friends1");
        // 21 followed people, one more than the 20-person first page asserted below.
        for (int i = 0; i < 21; i++) {
            server.addPerson("friends1-" + i, "F" + i, null);
            server.addFollow(uid, "friends1-" + i);
        }
        // Only friends1-20 follows back. This mutual friend is listed first and its button shows
        // the mutual-follow label.
        server.addFollow("friends1-20", uid);
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        FriendsFragment f = (FriendsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> f.personList.size() == 20);
        assertEquals("F20", f.personList.get(0).getName());
        FriendItemView row = (FriendItemView) f.adapter.getView(0, null, null);
        assertEquals(activity.getString(R.string.pcenter_contents_focus_each), row.friendButton.getText().toString());
        ListView list = activity.findViewById(R.id.lvFriends);
        // Position 20, right after the 20 person rows, is the load-more footer.
        View more = list.getAdapter().getView(20, null, list);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The second page brings the 21st person; loaded then turns true and the footer hides.
        waitFor(() -> f.personList.size() == 21);
        assertTrue(f.loaded);
        assertEquals(View.GONE, more.getVisibility());
        // The unfollow shrinks personList at once, with no wait, while the server change arrives
        // later.
        tap(row.friendButton);
        assertEquals(20, f.personList.size());
        waitFor(() -> !server.follows(uid, "friends1-20"));
    }

    @Test
    public void friendsSortMenuOrdersByTheChosenFlowerCount() throws Exception {
        String uid = signIn("friends2");
        server.addFollow(uid, "friends2-wang");
        server.addFollow(uid, "friends2-li");
        // sortMode 3 shows Wang (pv 9) before Li (pv 5). The friends screen numbers its modes
        // differently from ContactsFragment's sortType.
        Intent intent = new Intent().putExtra("sortMode", 3);
        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get();
        FriendsFragment f = (FriendsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> f.personList.size() == 2);
        assertEquals("Wang", f.personList.get(0).getName());
        f.sortButton.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        // Menu row 0 sets sortMode 2 and re-sorts without waiting: Li (3 specials) ahead of Wang
        // (1).
        assertEquals(2, f.sortMode);
        assertEquals("Li", f.personList.get(0).getName());
        assertFalse(popup.isShowing());
        assertTrue(f.sortButton.getCompoundDrawables()[2] != null);
    }

    @Test
    public void moveButtonMovesAFriendToAnotherGroupOrCreatesOne() throws Exception {
        String uid = signIn("groups1");
        // Two groups, Work (71) and Home (72), with Li placed in Work.
        LoginRoutes.get().addPersonGroup(uid, 71, "Work");
        LoginRoutes.get().addPersonGroup(uid, 72, "Home");
        server.addFollow(uid, "groups1-li");
        server.setGroup(uid, "groups1-li", 71);
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        FriendsFragment f = (FriendsFragment) friends.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> f.personList.size() == 1);
        ((FriendItemView) f.adapter.getView(0, null, null)).moveButton.performClick();
        Intent next = shadowOf(friends).getNextStartedActivityForResult().intent;
        MovePersonToPersonGroupActivity move = Robolectric.buildActivity(MovePersonToPersonGroupActivity.class, next).setup().get();
        waitFor(() -> move.groupList.size() == 2);
        // The screen preselects the group the friend is in now.
        assertEquals(71, move.selectedGroup.getId());
        move.<android.widget.EditText>findViewById(R.id.etGroupName).setText("Work");
        move.findViewById(R.id.btnCreateGroup).performClick();
        // Creating a group named like an existing one is refused with a toast and no new entry.
        waitFor(() -> "分组已存在".equals(ShadowToast.getTextOfLatestToast()));
        move.<android.widget.EditText>findViewById(R.id.etGroupName).setText("Club");
        move.findViewById(R.id.btnCreateGroup).performClick();
        waitFor(() -> move.groupList.size() == 3);
        assertEquals("Club", move.groupList.get(2).getName());
        // Creating a group appends it but does not finish the screen; only picking a group does.
        assertFalse(move.isFinishing());
        // Position 1 is Home (72). Picking it moves Li on the server, then finishes with
        // RESULT_OK.
        move.listView.performItemClick(null, 1, 1);
        waitFor(move::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
        assertEquals(Integer.valueOf(72), server.groupOf(uid, "groups1-li"));
    }

    @Test
    public void personWithoutGroupIsAddedToTheTappedOne() throws Exception {
        String uid = signIn("groups2");
        LoginRoutes.get().addPersonGroup(uid, 81, "Work");
        // The person is passed in directly and belongs to no group, so tapping the only group adds
        // them to it.
        Intent intent = new Intent().putExtra("personInfo", (android.os.Parcelable) new ContactPersonInfo("groups2-li", "Li"));
        MovePersonToPersonGroupActivity move = Robolectric.buildActivity(MovePersonToPersonGroupActivity.class, intent).setup().get();
        waitFor(() -> move.groupList.size() == 1);
        move.listView.performItemClick(null, 0, 0);
        waitFor(move::isFinishing);
        assertEquals(Integer.valueOf(81), server.groupOf(uid, "groups2-li"));
    }
}
