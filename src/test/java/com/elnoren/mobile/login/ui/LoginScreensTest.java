/*
 * Robolectric tests cover several login-area screens: unit-account verification after an invite,
 * avatar upload from the profile editor, the profile fragment's blacklist menu and flower count,
 * the invite QR dialog, and the remark-and-labels editor. Signed-in state comes from saving a
 * UserInfo parsed from JSON straight into LoginManager instead of signing in over the network.
 * Fixture JSON is written with single quotes, which json swaps for double quotes before Gson
 * parses it. waitFor, borrowed from AccountServiceTest, drains the main looper while stub replies
 * and other asynchronous work complete.
 */
package com.elnoren.mobile.login.ui;

import static com.elnoren.mobile.login.ui.AccountServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.forward.ForwardActivity;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.group.ui.GroupScanInstructionsActivity;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.cache.ImageCache;
import com.fanzhou.common.GsonHelper;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.LoginRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    /**
     * Every single quote becomes a double quote, e.g. {'id':'7'} turns into {"id":"7"}, so fixture
     * values cannot contain an apostrophe.
     */
    private static <T> T json(String json, Class<T> type) {
        return GsonHelper.getInstance().fromJson(json.replace('\'', '"'), type);
    }

    private static void signIn(String json) {
        // Makes the parsed user the current one through saveUser, with no password involved.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(json(json, UserInfo.class));
    }

    private InviteVerifyActivity startVerify() throws Exception {
        // The type-3 account gives the hint that starts the empty-account toast and a verify URL
        // template with ${uname}, ${pwd}, ${ppfid} and ${dxfid} placeholders; the intent's
        // accountType 3 selects this account.
        signIn("{'id':'7','name':'me','accounts':[{'type':3,'accountHint':'借书证号','verifyUrl':"
                + "'http://login.example/v1/verifyAccount?uname=${uname}&pwd=${pwd}&fid=${ppfid}&dxfid=${dxfid}'}]}");
        // Unit id 100 matches the unit the tests add stub accounts under; dxfid is 200.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteVerifyActivity.class)
                .putExtra("accountType", 3).putExtra("inviteCode", "X9")
                .putExtra("unitInfo", json("{'id':'100','name':'YC','dxfid':'200'}", UnitInfo.class));
        InviteVerifyActivity activity = Robolectric.buildActivity(InviteVerifyActivity.class, intent).setup().get();
        // The account field may not exist right after setup, so the test waits for it before
        // returning.
        waitFor(() -> activity.findViewById(R.id.etAccount) != null);
        return activity;
    }

    @Test
    public void inviteVerificationSignsTheUnitAccountIn() throws Exception {
        // The password contains a space, so success also shows the space reaches the stub's check
        // unchanged.
        LoginRoutes.get().addUnitAccount("100", "zhang", "p w");
        InviteVerifyActivity activity = startVerify();
        ((EditText) activity.findViewById(R.id.etAccount)).setText("zhang");
        EditText password = (EditText) activity.findViewById(R.id.etPassword);
        password.setText("p w");
        // The keyboard's Done action on the password field submits just as the verify button does.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserInfo user = LoginManager.getInstance(activity).getCurrentUser();
        // After verification the current user is replaced by the unit account: name zhang, unit id
        // 100.
        assertEquals("zhang", user.getName());
        assertEquals("100", user.getUnitId());
    }

    @Test
    public void inviteVerificationRefusesEmptyInputAndWrongPassword() throws Exception {
        LoginRoutes.get().addUnitAccount("100", "li", "right");
        InviteVerifyActivity activity = startVerify();
        // Submitting in three steps checks the order of validation: an empty account gives the
        // hint-based toast, an empty password gives password_cannot_empty, and only then is the
        // request sent.
        activity.findViewById(R.id.btnVerify).performClick();
        assertEquals("借书证号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etAccount)).setText("li");
        activity.findViewById(R.id.btnVerify).performClick();
        assertEquals(activity.getString(R.string.password_cannot_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etPassword)).setText("wrong");
        activity.findViewById(R.id.btnVerify).performClick();
        // The progress bar is visible right after the click and hides once the refusal arrives,
        // leaving validatingerror as the toast and the screen open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pbValidWait).getVisibility());
        waitFor(() -> activity.findViewById(R.id.pbValidWait).getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.validatingerror), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void avatarUploadReplacesTheUsersAvatar() throws Exception {
        signIn("{'id':'9','name':'me','avatarUrl':'http://old.example/a.jpg'}");
        ProfileEditActivity activity = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        // An entry keyed by the old URL plus the _80x80 suffix is put in the memory cache, so the
        // final empty-cache check proves the upload cleared it.
        ImageLoader.getInstance().getMemoryCache().put("http://old.example/a.jpg_80x80",
                android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888));
        // A 10000-byte file is used as the picked photo; the same length is expected both in the
        // local cache file for the new URL and in the size the stub recorded for user 9.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[10000]);
        // The avatar click starts a picker; returning RESULT_OK with the file's URI is what starts
        // the upload.
        activity.findViewById(R.id.ivAvatar).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The new URL is expected under the stub's avatar path for uid 9, which is what the wait
        // keys on.
        waitFor(() -> LoginManager.getInstance(activity).getCurrentUser().getAvatarUrl().startsWith("http://login.example/avatar/9/"));
        String url = LoginManager.getInstance(activity).getCurrentUser().getAvatarUrl();
        assertEquals(10000, new File(ImageCache.getCachePath(url)).length());
        assertEquals(Integer.valueOf(10000), LoginRoutes.get().avatarSize("9"));
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
        assertEquals(activity.getString(R.string.upload_photo_success), ShadowToast.getTextOfLatestToast());
    }

    private ProfileFragment startProfile(String uid) throws Exception {
        // LoginInfoActivity is expected to place a ProfileFragment for the uid extra in
        // android.R.id.content.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginInfoActivity.class).putExtra("uid", uid);
        LoginInfoActivity activity = Robolectric.buildActivity(LoginInfoActivity.class, intent).setup().get();
        return (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void profileMenuTogglesTheBlacklist() throws Exception {
        ProfileFragment fragment = startProfile("b1");
        // The same menu item adds b1 to the EMClient blacklist and, clicked again, removes it;
        // each change is polled because it lands asynchronously.
        shadowOf(fragment.getActivity()).clickMenuItem(ProfileFragment.MENU_BLACKLIST);
        waitFor(() -> EMClient.getInstance().contactManager().getBlackListUsernames().contains("b1"));
        shadowOf(fragment.getActivity()).clickMenuItem(ProfileFragment.MENU_BLACKLIST);
        waitFor(() -> !EMClient.getInstance().contactManager().getBlackListUsernames().contains("b1"));
    }

    @Test
    public void profileShowsFlowersAndEndsLoading() throws Exception {
        // The stub gives f1 five flowers and level 3; the fragment first shows its waiting text,
        // then sets userFlower, hides the loading layout and shows "5".
        server.main.giveFlowers("f1", 5);
        LoginRoutes.get().setLevel("f1", 3);
        ProfileFragment fragment = startProfile("f1");
        assertEquals("请稍等...", fragment.loadingText.getText().toString());
        waitFor(() -> fragment.userFlower != null && fragment.loadingLayout.getVisibility() == View.GONE);
        TextView flowers = (TextView) fragment.getView().findViewById(R.id.tvFlowerCount);
        assertEquals("5", flowers.getText().toString());
        assertEquals(View.VISIBLE, flowers.getVisibility());
    }

    @Test
    public void inviteQrDialogShowsCodeAndForwardsTheCard() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is shown before setProfile, and opened flips only when tvShowUserInfo is
        // clicked, checked at the end.
        InviteQrDialog dialog = new InviteQrDialog(activity);
        boolean[] opened = {false};
        dialog.setListener(() -> opened[0] = true);
        dialog.show();
        dialog.setProfile(json("{'uid':'u3','name':'王','inviteCode':'AB12','inviteCodeUrl':'http://invite.example/AB12'}",
                UserProfile.class));
        TextView code = (TextView) dialog.findViewById(R.id.tvInvitCode);
        assertEquals("AB12", code.getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.ivQRCode)).getDrawable());
        // A long click on the code must be handled (returns true) and copy AB12 to the clipboard.
        assertTrue(code.performLongClick());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AB12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.findViewById(R.id.tvScanHint).performClick();
        assertEquals(GroupScanInstructionsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.btnShare).performClick();
        Intent forward = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForwardActivity.class.getName(), forward.getComponent().getClassName());
        SourceData data = (SourceData) forward.getSerializableExtra("sourceData");
        // Sharing starts ForwardActivity with a SourceData of type 20 carrying the profile's uid
        // u3.
        assertEquals(20, data.getSourceType());
        assertEquals("u3", data.getUserForwordInfo().getUid());
        dialog.findViewById(R.id.tvShowUserInfo).performClick();
        assertTrue(opened[0]);

        // An empty inviteCodeUrl makes setProfile show the failure toast, even on a dialog that
        // was never shown.
        new InviteQrDialog(activity).setProfile(json("{'inviteCode':'AB12','inviteCodeUrl':''}", UserProfile.class));
        assertEquals("邀请码获取失败了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remarkAndLabelsAreSaved() throws Exception {
        signIn("{'id':'11','name':'me'}");
        // User 11 starts with one stub group, id 7; after saving, the newly typed label is
        // expected at index 1, after it.
        LoginRoutes.get().addPersonGroup("11", 7, "同事");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRemarkActivity.class).putExtra("uid", "t1");
        UserRemarkActivity activity = Robolectric.buildActivity(UserRemarkActivity.class, intent).setup().get();
        // Done starts disabled; it is clicked only after a label and the remark have changed.
        assertFalse(activity.doneButton.isEnabled());
        waitFor(() -> activity.groupView.getLabel(0) != null);
        activity.labelView.inputView.setText("同学");
        activity.labelView.inputView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A typed label becomes selected at once with id -50, while the existing label stays
        // unselected until clicked.
        assertEquals(-50, activity.selectedGroups.get(0).getId());
        activity.groupView.getLabel(0).performClick();
        assertTrue(activity.groupView.getLabel(0).isSelected());
        activity.remarkEdit.setText("Wang");
        activity.doneButton.performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the remark in the "args" bundle, and the stub stores it for owner 11
        // and target t1.
        assertEquals("Wang", shadowOf(activity).getResultIntent().getBundleExtra("args").getString("remark"));
        assertEquals("Wang", LoginRoutes.get().remark("11", "t1"));
        assertEquals("同学", LoginRoutes.get().personGroups("11").getJSONObject(1).getString("name"));
    }
}
