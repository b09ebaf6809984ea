/*
 * Robolectric tests cover the "Me" tab fragment inside the main tab screen, against a stub server
 * with a fresh user per test. Each test starts MainTabActivity and takes the fragment from
 * tab_me_content. It then waits until the fragment's account service is bound before clicking rows
 * or signing in and out through that service. Assertions read the tab's views, the activities the
 * host started and their request codes, shown dialogs and toasts. tearDown logs out so a saved
 * sign-in does not carry into the next test.
 */
package com.elnoren.mobile.main.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.elnoren.mobile.app.SwipeBackFragmentContainerActivity;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.login.ui.InviteQrDialog;
import com.elnoren.mobile.main.ui.BorrowingInformationLoading;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.resource.RecentReadFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerShowSoftKeyActivity;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.Action;
import com.fanzhou.common.GsonHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.PersonRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterFragmentTest {

    /**
     * Static counter so each setUp registers a distinct name: me1, me2 and so on.
     */
    private static final AtomicInteger users = new AtomicInteger();

    private StubServer server;
    private String name;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        name = "me" + users.incrementAndGet();
        uid = server.addUser(name, "pw", "张三");
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    /**
     * Up to 500 rounds of a 10 ms sleep and a main-looper idle, then asserts the condition.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The "Me" tab of a started main screen, once its account service is bound. */
    private PersonCenterFragment startMeTab() throws InterruptedException {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        PersonCenterFragment fragment = (PersonCenterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tab_me_content);
        // accountService is filled in once the binding completes; tests that sign in or out
        // through it need it non-null.
        waitFor(() -> fragment.accountService != null);
        return fragment;
    }

    private void signIn() {
        // A non-null result means the sign-in succeeded and the user is saved before the screen
        // starts.
        assertTrue(LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(name, "pw") != null);
    }

    private static void saveUser(String json) {
        // Plain double-quoted JSON made current through saveUser, with no password.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(GsonHelper.getInstance().fromJson(json, UserInfo.class));
    }

    private static ShadowActivity host(PersonCenterFragment fragment) {
        return shadowOf(fragment.getActivity());
    }

    private static void click(PersonCenterFragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    @Test
    public void meTabShowsTheUserAndFlowersAndRedrawsOnSignOut() throws Exception {
        // Three flowers for the uid, shown as "3" once the statistics view becomes visible.
        server.main.giveFlowers(uid, 3);
        signIn();
        PersonCenterFragment fragment = startMeTab();
        TextView stats = (TextView) fragment.getView().findViewById(R.id.statisView);
        waitFor(() -> stats.getVisibility() == View.VISIBLE);
        assertEquals("3", stats.getText().toString());
        TextView nameView = (TextView) fragment.getView().findViewById(R.id.tvName);
        assertEquals("张三", nameView.getText().toString());
        View meTab = fragment.getActivity().findViewById(R.id.tab_me_content);
        // The Me container stays hidden until tabMe is selected on the TabHost.
        assertEquals(View.GONE, meTab.getVisibility());
        ((TabHost) fragment.getActivity().findViewById(android.R.id.tabhost)).setCurrentTabByTag("tabMe");
        assertEquals(View.VISIBLE, meTab.getVisibility());

        // Logout through the service redraws without any wait: the unlogin text and hidden stats
        // are asserted immediately.
        fragment.accountService.logout();
        assertEquals(fragment.getString(R.string.unlogin), nameView.getText().toString());
        assertEquals(View.GONE, stats.getVisibility());
    }

    @Test
    public void signingInRedrawsTheSignedOutTab() throws Exception {
        PersonCenterFragment fragment = startMeTab();
        TextView nameView = (TextView) fragment.getView().findViewById(R.id.tvName);
        assertEquals(fragment.getString(R.string.unlogin), nameView.getText().toString());
        // Signing in through the bound service redraws an already shown signed-out tab, which is
        // polled until the real name appears.
        fragment.accountService.login(name, "pw");
        waitFor(() -> "张三".equals(nameView.getText().toString()));
    }

    @Test
    public void menuRowsStartTheirScreensAndFastRepeatsAreIgnored() throws Exception {
        signIn();
        PersonCenterFragment fragment = startMeTab();
        // Clicks are guarded by time: the accepted first click is followed 100 ms later by one
        // that starts nothing, and 1000 ms after that one is accepted again; SystemClock.sleep
        // advances Robolectric's clock.
        click(fragment, R.id.mySubscrip);
        Intent subscriptions = host(fragment).getNextStartedActivity();
        assertEquals("com.elnoren.mobile.resource.ResourceActivity", subscriptions.getComponent().getClassName());
        assertTrue(subscriptions.getBundleExtra("args").getBoolean("isShowBackBtn"));

        SystemClock.sleep(100);
        click(fragment, R.id.myNote);
        assertNull(host(fragment).getNextStartedActivity());

        SystemClock.sleep(1000);
        click(fragment, R.id.recentRead);
        Intent recent = host(fragment).getNextStartedActivity();
        assertEquals(SwipeBackFragmentContainerActivity.class.getName(), recent.getComponent().getClassName());
        assertEquals(RecentReadFragment.class.getName(), recent.getStringExtra("fragment"));
    }

    @Test
    public void aRowWhileSignedOutOpensSignInInstead() throws Exception {
        PersonCenterFragment fragment = startMeTab();
        click(fragment, R.id.yunPan);
        // Signed out, a row click must start the login action for result with request code 992.
        ShadowActivity.IntentForResult signIn = host(fragment).getNextStartedActivityForResult();
        // Entries started without a result carry request code -1, so the loop drops them until it
        // reaches the row's own request.
        while (signIn.requestCode == -1) {
            // the main screen's own sign-in check, posted before the click but run when it may
            signIn = host(fragment).getNextStartedActivityForResult();
        }
        assertEquals(Action.LOGIN_ACTION, signIn.intent.getAction());
        assertEquals(992, signIn.requestCode);
    }

    @Test
    public void purseWithABoundLibraryAccountOpensTheBorrowingInformation() throws Exception {
        // boundAccount 1 with a type-1 account URL, and the stub marks the library account bound;
        // the purse then opens BorrowingInformationLoading for result 500 and hides the wait view.
        saveUser("{\"id\":\"" + uid + "\",\"realName\":\"张三\",\"boundAccount\":1,\"accounts\":[{\"type\":1,"
                + "\"url\":\"http://library.example/opac/checkAccount?uid=" + uid + "\"}]}");
        PersonRoutes.get().bindLibraryAccount(uid);
        PersonCenterFragment fragment = startMeTab();
        click(fragment, R.id.myPurse);
        // The start comes after an asynchronous check, so the test peeks until a request appears.
        waitFor(() -> host(fragment).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = host(fragment).getNextStartedActivityForResult();
        assertEquals(BorrowingInformationLoading.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(500, started.requestCode);
        assertEquals(View.GONE, fragment.waitView.getVisibility());
    }

    @Test
    public void purseWithoutABoundAccountOpensTheUnitsWebSignIn() throws Exception {
        // Unit id ab1 and no bound account: the purse opens the web sign-in for result 0xFF04
        // (65284), with the unit id upper-cased to AB1 as fid in the URL.
        saveUser("{\"id\":\"" + uid + "\",\"realName\":\"张三\",\"unitId\":\"ab1\"}");
        PersonCenterFragment fragment = startMeTab();
        click(fragment, R.id.myPurse);
        ShadowActivity.IntentForResult started = host(fragment).getNextStartedActivityForResult();
        assertEquals(WebAppViewerShowSoftKeyActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0xFF04, started.requestCode);
        WebViewerParams params = (WebViewerParams) started.intent.getSerializableExtra("webViewerParams");
        assertEquals("http://login.example/v5/login?fid=AB1&status=openid4&type=2", params.getUrl());
    }

    @Test
    public void qrIconOpensTheInviteDialogWithTheLoadedProfile() throws Exception {
        // The stub's invite code is loaded into the fragment's profile; the QR click is made only
        // after the profile is non-null.
        PersonRoutes.get().setInviteCode(uid, "INV42");
        signIn();
        PersonCenterFragment fragment = startMeTab();
        waitFor(() -> fragment.profile != null);
        click(fragment, R.id.ivQRCode);
        Dialog dialog = qrDialog();
        assertTrue(dialog.isShowing());
        assertEquals("INV42", ((TextView) dialog.findViewById(R.id.tvInvitCode)).getText().toString());
    }

    @Test
    public void qrIconWithoutAProfileOnlyToasts() throws Exception {
        signIn();
        PersonCenterFragment fragment = startMeTab();
        // Clicked without waiting for the profile: only the failure toast shows and no invite
        // dialog is found.
        click(fragment, R.id.ivQRCode);
        assertEquals("邀请码获取失败了", ShadowToast.getTextOfLatestToast());
        assertNull(qrDialog());
    }

    /** The invite dialog among those shown (the main screen may show its version dialog too). */
    private static Dialog qrDialog() {
        // Returns the first shown InviteQrDialog, or null if there is none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof InviteQrDialog) {
                return dialog;
            }
        }
        return null;
    }
}
