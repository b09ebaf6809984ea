/*
 * Robolectric tests of the sign-in screen fill in the name and password fields and click the
 * button. They then check whether the activity finished with RESULT_OK, what LoginManager holds,
 * and which toast showed last. setUp registers the single stub account student/right before
 * building the activity.
 */
package com.elnoren.mobile.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.yanchengshi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start().addUser("student", "right", "学生");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The button is disabled while a sign-in runs, so this polls up to 500 times at 10 ms with
     * looper idles until it is enabled again; unlike waitFor it asserts nothing, so a timeout
     * shows up as the later assertions failing.
     */
    private void signIn(String name, String password) throws InterruptedException {
        activity.nameEdit.setText(name);
        activity.passwordEdit.setText(password);
        activity.loginButton.performClick();
        for (int i = 0; i < 500 && !activity.loginButton.isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void rightPasswordSignsIn() throws Exception {
        signIn("student", "right");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("学生", LoginManager.getInstance(activity).getCurrentUser().getRealName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // A refused password leaves the screen open and nobody signed in, with the login_failed
        // toast.
        signIn("student", "wrong");
        assertFalse(activity.isFinishing());
        assertFalse(LoginManager.getInstance(activity).isLogin());
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPasswordIsNotSent() {
        // No password is typed, so the click is rejected without any wait: the button is already
        // enabled again and the input-empty toast is the latest.
        activity.nameEdit.setText("student");
        activity.loginButton.performClick();
        assertTrue(activity.loginButton.isEnabled());
        assertEquals(activity.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());
    }
}
