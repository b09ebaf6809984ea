/*
 * Tests the share target list and the share dialog. ShareItems lists targets in a fixed id order
 * and enables each by whether its app is present. installWeixinAndSms fakes that by installing a
 * package and registering an SMS compose activity with the shadow package manager. openDialog
 * shows a ShareDialog whose callback returns the shared bean and reports, via weixinTakenOver,
 * whether it handled a Weixin share itself. tap clicks a grid position as a user would.
 */
package com.elnoren.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.GridView;

import com.elnoren.share.document.ShareBean;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private Activity activity;
    private final ShareBean bean = new ShareBean();
    /**
     * The dialog callback reads this at tap time, so a test can flip it between two dialogs.
     */
    private boolean weixinTakenOver;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bean.setType(7);
        bean.setSubject("S");
        bean.setLocalImgPath("/sdcard/s.png");
    }

    private GridView openDialog() {
        ShareDialog dialog = new ShareDialog(activity, new ShareDialog.ShareCallback() {
            public ShareBean getShareBean() { return bean; }
            public boolean shareByWeixinFriend() { return weixinTakenOver; }
            public boolean shareByWeixinFriends() { return weixinTakenOver; }
        });
        dialog.show();
        return (GridView) dialog.findViewById(R.id.gv_share);
    }

    private void tap(GridView grid, int position) {
        // Passing the adapter's item id makes the click match what a real tap delivers.
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
    }

    private void installWeixinAndSms() {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weixin);
        ResolveInfo sms = new ResolveInfo();
        sms.activityInfo = new ActivityInfo();
        sms.activityInfo.packageName = "sms.app";
        sms.activityInfo.name = "sms.app.Compose";
        // This smsto view intent with the MMS/SMS type is the one registered; once it resolves,
        // the SMS target turns enabled.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:")).setType("vnd.android-dir/mms-sms");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, sms);
    }

    private boolean[] enabled(ShareItems items) {
        boolean[] result = new boolean[items.size()];
        for (int i = 0; i < result.length; i++) result[i] = items.get(i).isEnabled();
        return result;
    }

    @Test
    public void targetsFollowTheInstalledApps() {
        ShareItems items = new ShareItems(activity);
        int[] ids = new int[items.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = items.get(i).getId();
        // With nothing installed, positions 0, 1 and 3 (ids 4, 5 and 6) are disabled; installing
        // the packages enables all seven.
        assertArrayEquals(new int[] {4, 5, 2, 6, 8, 1, 3}, ids);
        assertArrayEquals(new boolean[] {false, false, true, false, true, true, true}, enabled(items));
        assertFalse(ShareItems.isExistsWeixin(activity));

        installWeixinAndSms();
        assertArrayEquals(new boolean[] {true, true, true, true, true, true, true}, enabled(new ShareItems(activity)));
        assertTrue(ShareItems.isExistsWeixin(activity));
        assertFalse(ShareItems.isExistsYixin(activity));
        // A null context gives an empty list.
        assertTrue(new ShareItems(null).isEmpty());
    }

    @Test
    public void tapOnTargetSharesOrTellsTheAppIsMissing() {
        GridView grid = openDialog();
        // Position 4 is the email target in this order; tapping it records the platform on the
        // bean and starts a send intent.
        tap(grid, 4);
        assertEquals(ShareItems.ITEM_EMAIL, bean.getPlatform());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("S", sent.getStringExtra(Intent.EXTRA_SUBJECT));

        // Position 0 is disabled without Weixin, so the tap only shows the cannot-open toast
        // naming the target and starts nothing.
        tap(grid, 0);
        assertEquals(activity.getString(R.string.cannot_open_apk, activity.getString(R.string.weixin_friend)),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void weixinCallbackMayTakeTheShareOver() {
        installWeixinAndSms();
        // Clearing the last request shows whether the next tap sends one at all.
        WXAPIFactory.lastReq = null;
        weixinTakenOver = true;
        bean.setLocalImgPath("/sdcard/taken.png");
        // When the callback returns true it takes the share over, and no request reaches the
        // Weixin API.
        tap(openDialog(), 1);
        assertNull(WXAPIFactory.lastReq);

        weixinTakenOver = false;
        tap(openDialog(), 1);
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        // Otherwise the dialog sends the bean's image path, as set before the first dialog, to the
        // timeline scene.
        assertEquals("/sdcard/taken.png", ((WXImageObject) sent.message.mediaObject).imagePath);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
    }
}
