/*
 * Robolectric tests run the account service and the auto-login screen against a local stub server.
 * Each test checks one or more of these: activity results, the invite-unit request counts the stub
 * routes record, the stored invite-unit preferences, and the chat user. setUp registers a fresh
 * user for every test. The binder helper registers a callback that collects each user the service
 * reports as signed in, so tests can wait on that list. waitFor polls while draining the paused
 * main looper, so callbacks posted from background work get a chance to run.
 */
package com.elnoren.mobile.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.login.LoginError;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.Action;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.LoginRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    /**
     * Static so the count carries across tests: setUp makes names acc1, acc2 and so on, which
     * keeps per-user counts such as invite requests from mixing between tests.
     */
    private static final AtomicInteger users = new AtomicInteger();
    private StubServer server;
    private String name;
    private String uid;
    /**
     * Users passed to onSuccess; tests wait on its size rather than on a return value from the
     * service.
     */
    private final List<UserInfo> signedIn = new ArrayList<>();
    /**
     * Only success is recorded, and cancel and error do nothing, so a failed sign-in surfaces as
     * waitFor timing out.
     */
    private final InviteVerifyCallback callback = new InviteVerifyCallback() {
        public void onSuccess(UnitInfo unitInfo, UserInfo userInfo) {
            signedIn.add(userInfo);
        }

        public void onCancel() {
        }

        public void onError(LoginError error) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        name = "acc" + users.incrementAndGet();
        // The uid returned here is the key for the invite request counts and the value the chat
        // user is compared with.
        uid = server.addUser(name, "pw", "甲");
    }

    /**
     * Up to 500 rounds of a 10 ms sleep plus a main-looper idle, about 5 seconds in all; the final
     * assertTrue fails the test if the condition never became true.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private AccountService.AccountServiceBinder binder(AccountService service) {
        // The cast relies on onBind returning an AccountServiceBinder even for a null intent.
        AccountService.AccountServiceBinder binder = (AccountService.AccountServiceBinder) service.onBind(null);
        // Registering the callback is what feeds signedIn; the invite-retry test calls binder only
        // for this side effect.
        binder.addLoginCallback(callback);
        return binder;
    }

    @Test
    public void autoLoginSignsTheSavedAccountInAgain() throws Exception {
        // Signing in through LoginManager first saves the account with its password, so the
        // auto-login screen has credentials to replay; one invite request for the uid shows it
        // signed in exactly once more.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(name, "pw");
        AutoLoginActivity activity = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, LoginRoutes.get().inviteRequests(uid));
    }

    @Test
    public void autoLoginWithoutPasswordKeepsTheSessionAndWithoutAccountAsksForSignIn() throws Exception {
        // A saved user with a name but no password: the screen must still finish OK, yet make no
        // invite request (count 0).
        UserInfo saved = new UserInfo();
        saved.setName(name);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(saved);
        AutoLoginActivity kept = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
        waitFor(kept::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(kept).getResultCode());
        assertEquals(0, LoginRoutes.get().inviteRequests(uid));

        // With no saved account after logout, the screen starts the login action and must not be
        // finishing after a single looper idle.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        AutoLoginActivity asking = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Action.LOGIN_ACTION, shadowOf(asking).getNextStartedActivity().getAction());
        assertFalse(asking.isFinishing());
    }

    @Test
    public void signInStoresTheFirstActiveInviteUnit() throws Exception {
        // Two units, the first flagged 0 and the second 1; the stored JSON has size 2 but names
        // YC/1001, so the 0-flagged unit is counted yet never chosen.
        LoginRoutes.get().addInviteUnit(uid, "旧馆", "1000", "http://old.example", 0);
        LoginRoutes.get().addInviteUnit(uid, "YC", "1001", "http://yc.example", 1);
        AccountService service = Robolectric.setupService(AccountService.class);
        binder(service).login(name, "pw");
        waitFor(() -> signedIn.size() == 1);
        // Preferences file "inviteUnit" in mode 0 (MODE_PRIVATE), key "json".
        JSONObject json = new JSONObject(service.getSharedPreferences("inviteUnit", 0).getString("json", null));
        assertEquals(2, json.getInt("size"));
        assertEquals("YC", json.getString("displayname"));
        assertEquals("1001", json.getString("dwcode"));
        assertEquals("http://yc.example", json.getString("weburl"));
    }

    @Test
    public void inviteUnitFetchIsTriedThreeTimesThenTheSignInFinishes() throws Exception {
        AccountService service = Robolectric.setupService(AccountService.class);
        binder(service);
        // A fresh UserInfo has no id, and its requests are recorded under "null"; reading the
        // count first makes the assertion a delta of only this test's tries.
        int before = LoginRoutes.get().inviteRequests("null");
        // With an id-less user every fetch fails: three tries are expected (delta 3), then the
        // callback still fires once, the loading flag is cleared and no JSON is stored.
        AccountService.startInviteUnitTask(service, new UserInfo(), null);
        waitFor(() -> signedIn.size() == 1);
        assertEquals(3, LoginRoutes.get().inviteRequests("null") - before);
        assertFalse(service.inviteUnitLoading);
        assertNull(service.getSharedPreferences("inviteUnit", 0).getString("json", null));
    }

    @Test
    public void chatUserFollowsSignInAndSignOut() throws Exception {
        AccountService service = Robolectric.setupService(AccountService.class);
        AccountService.AccountServiceBinder binder = binder(service);
        binder.login(name, "pw");
        // The chat user becomes the stub uid after sign-in and null after logout; both are polled
        // because they change asynchronously.
        waitFor(() -> uid.equals(ChatManager.getInstance(service).getUser()));
        binder.logout();
        waitFor(() -> ChatManager.getInstance(service).getUser() == null);
        assertFalse(LoginManager.getInstance(service).isLogin());
    }
}
