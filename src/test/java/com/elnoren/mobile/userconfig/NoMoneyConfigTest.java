/*
 * Signs a stub-server user in through the real login screen and checks the "sp_no_money" value the
 * app stores in shared preferences afterwards. Each test starts the stub server and registers a
 * user, and may first mark that user with PayRoutes.setNoMoney. It then types the credentials and
 * clicks login via signIn. Last, it hands a preference check to waitFor, which keeps draining the
 * main looper until the value appears.
 */
package com.elnoren.mobile.userconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.elnoren.mobile.login.ui.LoginActivity;
import com.elnoren.mobile.util.PreferenceUtil;
import com.elnoren.mobile.yanchengshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.PayRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NoMoneyConfigTest {

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds in all, and idles the main
     * looper each round so callbacks posted from background work can run; the final assert fails
     * the test if the condition never turned true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private LoginActivity signIn(String name) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etName)).setText(name);
        ((EditText) activity.findViewById(R.id.etPassword)).setText("pw");
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void signInStoresTheNoMoneyFlag() throws Exception {
        String uid = StubServer.start().addUser("nomoney", "pw", "用户");
        PayRoutes.setNoMoney(uid, 1);
        LoginActivity activity = signIn("nomoney");
        // The default of -1 lets the check tell an unset preference apart from a stored 0 or 1.
        waitFor(() -> (int) PreferenceUtil.get(activity, "sp_no_money", -1) == 1);
    }

    @Test
    public void configWithoutTheFlagStoresZero() throws Exception {
        StubServer.start().addUser("plain", "pw", "用户");
        LoginActivity activity = signIn("plain");
        waitFor(() -> (int) PreferenceUtil.get(activity, "sp_no_money", -1) == 0);
    }
}
