/*
 * Robolectric tests of the personal settings screen for a signed-in stub user. The switch stores a
 * per-user status through SettingStatusStore and shows an open or close toast, and the first
 * editor's action listener consumes a quickly repeated action. startSignedIn registers and signs
 * in the given name before building the activity, and tearDown logs out.
 */
package com.elnoren.mobile.main.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.yanchengshi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalSettingActivityTest {

    @After
    public void tearDown() {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    private PersonalSettingActivity startSignedIn(String name) throws Exception {
        StubServer.start().addUser(name, "pw", "设置者");
        assertTrue(LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(name, "pw") != null);
        return Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
    }

    @Test
    public void theSwitchIsStoredPerUserWithItsToast() throws Exception {
        // The status is keyed by user id: the first click stores 1 for this uid, an id never set
        // reads 0, and the second click returns both the stored value and the static checkedState
        // to 0.
        PersonalSettingActivity activity = startSignedIn("setter");
        String uid = activity.userInfo.getId();
        CheckBox settingSwitch = (CheckBox) activity.findViewById(R.id.cbSetting);
        settingSwitch.performClick();
        assertEquals(1, SettingStatusStore.getStatus(activity, uid));
        assertEquals(activity.getString(R.string.setting_checkbox_tip_open), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SettingStatusStore.getStatus(activity, "someone else"));

        settingSwitch.performClick();
        assertEquals(0, SettingStatusStore.getStatus(activity, uid));
        assertEquals(0, SettingStatusStore.checkedState);
        assertEquals(activity.getString(R.string.setting_checkbox_tip_close), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditorActionRepeatedFastIsConsumed() throws Exception {
        PersonalSettingActivity activity = startSignedIn("editor");
        TextView editor = (TextView) activity.findViewById(R.id.etSettingFirst);
        TextView.OnEditorActionListener listener = shadowOf(editor).getOnEditorActionListener();
        // Moving the clock on 60 s puts any earlier action far back: the first Done returns false
        // (not consumed), and one 100 ms later returns true (consumed).
        SystemClock.sleep(60_000);
        assertFalse(listener.onEditorAction(editor, EditorInfo.IME_ACTION_DONE, null));
        SystemClock.sleep(100);
        assertTrue(listener.onEditorAction(editor, EditorInfo.IME_ACTION_DONE, null));
    }
}
