/*
 * Tests ShareUtil, which turns a ShareBean into a share on one platform: an email or chooser
 * intent, an SMS intent, or a request to the Weixin API. The bean's platform picks the route and
 * its type shapes the text. A stub server started before each test answers share-URL lookups, so
 * getShareUrl and requestShareUrl return URLs with ids from it. awaitStarted polls for an activity
 * that starts only after such a lookup ends.
 */
package com.elnoren.share.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.elnoren.share.R;
import com.elnoren.share.ShareItems;
import com.elnoren.share.document.ShareBean;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sets the four fields the share routes read; content is set separately where a test needs it.
     */
    private static ShareBean bean(int platform, int type, String subject, String url) {
        ShareBean bean = new ShareBean();
        bean.setPlatform(platform);
        bean.setType(type);
        bean.setSubject(subject);
        bean.setUrl(url);
        return bean;
    }

    /**
     * Returns null rather than failing when nothing starts within about five seconds; each round
     * idles the main looper so a start posted from another thread can run.
     */
    private Intent awaitStarted() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void shareResolvesTheUrlFirstThenSharesOnTheMainThread() throws Exception {
        // bookId=7 is a query for the stub server, not a link; the sent text carries the resolved
        // share.example URL, which exists only after the lookup, hence the wait.
        ShareUtil.share(activity, bean(ShareItems.ITEM_EMAIL, 0, "Book", "bookId=7"));
        Intent sent = awaitStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("http://share.example/url.ht?id="));

        // The unknown platform 99 starts nothing.
        ShareUtil.share(activity, bean(99, 7, "Nowhere", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emailGetsPrefixedSubjectAndShortAbstract() {
        ShareBean bean = bean(ShareItems.ITEM_EMAIL, 1, "Hello", null);
        // A 120-character body must appear in the mail text cut to its first 100 characters plus
        // an ellipsis.
        bean.setContent(new String(new char[120]).replace('\0', 'a'));
        ShareUtil.share(activity, bean);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("message/rfc822", sent.getType());
        // With no component the system picks the mail app; the subject is the recommend text
        // followed by the title in book-title marks.
        assertNull(sent.getComponent());
        assertEquals(activity.getString(R.string.recommend_a_article) + "《Hello》", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text.contains("Hello") && text.contains(new String(new char[100]).replace('\0', 'a') + "..."));
    }

    @Test
    public void smsSharesOnlyWhenAMessagingAppResolves() {
        // Nothing starts while no app resolves the SMS intent.
        ShareUtil.share(activity, bean(ShareItems.ITEM_DUANXIN, 5, "Short", "http://s/1"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo sms = new ResolveInfo();
        sms.activityInfo = new ActivityInfo();
        sms.activityInfo.packageName = "sms.app";
        sms.activityInfo.name = "sms.app.Compose";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:")).setType("vnd.android-dir/mms-sms"), sms);
        ShareUtil.share(activity, bean(ShareItems.ITEM_DUANXIN, 5, "Short", "http://s/1"));
        // Type 5 puts the subject in title marks above the link; type 7 puts the bare subject,
        // then the link word and the URL.
        assertEquals("《Short》\nhttp://s/1", shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
        ShareUtil.share(activity, bean(ShareItems.ITEM_DUANXIN, 7, "Short", "http://s/1"));
        assertEquals("Short\n链接  http://s/1", shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
        String longUrl = "http://s/" + "a".repeat(60);
        // With this 69-character URL the subject gives way to an ellipsis inside the marks, while
        // the URL is kept whole.
        ShareUtil.share(activity, bean(ShareItems.ITEM_DUANXIN, 5, "Short", longUrl));
        assertEquals("《...》\n" + longUrl, shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
    }

    @Test
    public void weixinSharesAWebPageToMoments() {
        ShareBean bean = bean(ShareItems.ITEM_WEIXIN_FRIENDS, 5, "s", "http://s/2");
        bean.setContent("c");
        ShareUtil.share(activity, bean);
        // WXAPIFactory keeps the last request sent, read here straight after the synchronous call.
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals("http://s/2", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
        assertEquals("s", sent.message.title);
        assertEquals("c", sent.message.description);
        // The friends platform maps to the timeline scene, with the subject as title and the
        // content as description.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
    }

    @Test
    public void weiboSharesTheLinkThroughAChooser() {
        // Weibo goes through a chooser titled with the Weibo name and wrapping a send intent whose
        // text is subject, space, URL.
        ShareUtil.share(activity, bean(ShareItems.ITEM_SINA_WEIBO, 7, "News", "http://s/3"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.weibo_sina), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("News http://s/3", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareUrlComesFromTheStoredId() throws Exception {
        String forWeixin = ShareUtil.getShareUrl("articleId=9", activity, ShareItems.ITEM_WEIXIN_FRIEND);
        // For Weixin the URL gains &appType=wx and is otherwise the same; a different query gives
        // a different id.
        assertTrue(forWeixin.matches("http://share\\.example/url\\.ht\\?id=\\d+&appType=wx"));
        assertEquals(forWeixin.replace("&appType=wx", ""), ShareUtil.getShareUrl("articleId=9", activity));
        assertNotEquals(forWeixin.replace("&appType=wx", ""), ShareUtil.getShareUrl("articleId=10", activity));

        List<NameValuePair> parms = Arrays.<NameValuePair>asList(new BasicNameValuePair("articleId", "9"));
        // requestShareUrl returns only the id, and getShareUrl with the same parameters builds the
        // full URL from it.
        String id = ShareUtil.requestShareUrl(parms, activity);
        assertEquals("http://share.example/url.ht?id=" + id, ShareUtil.getShareUrl(parms, activity));
    }

    @Test
    public void failedResolutionTellsTheUserExceptRequestShareUrl() {
        // An empty query string yields null and a share URL error toast, which is posted to the
        // main thread, hence the idle.
        assertNull(ShareUtil.getShareUrl("", activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.share_url_error), ShadowToast.getTextOfLatestToast());

        // An empty parameter list yields null and the general share error toast instead.
        assertNull(ShareUtil.getShareUrl(new ArrayList<NameValuePair>(), activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.share_error), ShadowToast.getTextOfLatestToast());

        // Resetting toasts lets the test show that requestShareUrl raises none when it fails.
        ShadowToast.reset();
        assertNull(ShareUtil.requestShareUrl(new ArrayList<NameValuePair>(), activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
