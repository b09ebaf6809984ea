/*
 * Robolectric tests of the main tab screen. With nobody signed in it starts the login action,
 * which resolves to LoginActivity; signed in, it stays on the home tab. Touching the indicator of
 * the current tab posts EventBus events, which an Events subscriber registered after startup
 * collects. tearDown unregisters the subscriber so the default bus does not hold a test's instance
 * into the next test.
 */
package com.elnoren.mobile.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.elnoren.mobile.chat.event.RefreshMessageEvent;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.login.ui.LoginActivity;
import com.elnoren.mobile.main.Model.TabSelectedEvent;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.Action;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    public static class Events {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void onRefresh(RefreshMessageEvent event) {
            received.add(event);
        }

        @Subscribe
        public void onTab(TabSelectedEvent event) {
            received.add(event);
        }
    }

    private final Events events = new Events();

    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(events)) {
            EventBus.getDefault().unregister(events);
        }
    }

    private MainTabActivity start() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Idling runs start-up work posted to the main looper, such as the sign-in check that may
        // start the login screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void signIn() throws Exception {
        StubServer.start().addUser("reader", "secret", "读者");
        assertTrue(LoginManager.getInstance(RuntimeEnvironment.getApplication()).login("reader", "secret") != null);
    }

    @Test
    public void nobodySignedInOpensTheSignInScreen() {
        MainTabActivity activity = start();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Action.LOGIN_ACTION, next.getAction());
        assertEquals(LoginActivity.class.getName(),
                activity.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void signedInStaysOnTheTabs() throws Exception {
        signIn();
        MainTabActivity activity = start();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.tab_home), activity.tabHost.getCurrentTabTag());
    }

    /** The indicator of a tab, found by its title wherever the host placed it. */
    private static View tab(MainTabActivity activity, int titleRes) {
        // Throws if no view carries the title; when several do, the last match is taken.
        ArrayList<View> found = new ArrayList<>();
        activity.tabHost.findViewsWithText(found, activity.getString(titleRes), View.FIND_VIEWS_WITH_TEXT);
        return found.get(found.size() - 1);
    }

    private static void touch(View view) {
        // A single ACTION_DOWN at (0, 0) with no matching UP; the events are asserted right after
        // it.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void retappingTheMessageTabPostsRefreshAndTabEvents() throws Exception {
        signIn();
        MainTabActivity activity = start();
        // Registering after start keeps events posted during start-up out of the list.
        EventBus.getDefault().register(events);
        // Selecting the message tab first makes the touch a re-tap: a RefreshMessageEvent, then a
        // TabSelectedEvent with index 2.
        activity.setCurrentTab("tabMessage");
        touch(tab(activity, R.string.tab_message));
        assertEquals(2, events.received.size());
        assertTrue(events.received.get(0) instanceof RefreshMessageEvent);
        assertEquals(2, ((TabSelectedEvent) events.received.get(1)).getTabIndex());
    }

    @Test
    public void tappingTabsPostsOnlyForTheCurrentOne() throws Exception {
        signIn();
        MainTabActivity activity = start();
        EventBus.getDefault().register(events);
        // Touching the message tab while home is current posts nothing; touching home, the current
        // tab, posts one TabSelectedEvent with index 0.
        touch(tab(activity, R.string.tab_message));
        assertTrue(events.received.isEmpty());
        touch(tab(activity, R.string.tab_home));
        assertEquals(1, events.received.size());
        assertEquals(0, ((TabSelectedEvent) events.received.get(0)).getTabIndex());
    }
}
