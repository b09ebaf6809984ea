/*
 * Turns a VIEW intent's data URI into a screen to open, using its shareMediaType value. When the
 * login listener says login is needed, the built intent is kept as a pending transition and
 * started only after a successful REQUEST_LOGIN result reaches handleActivityResult. Otherwise it
 * starts right away with REQUEST_SHARE_RESULT. setLoginListener has to be called before
 * handleViewIntent, because with no listener no share ever waits for login. handleActivityResult
 * also routes web viewer results to a web page or to PersonalCenter.
 */
package com.elnoren.mobile.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elnoren.core.util.StringUtils;
import com.elnoren.mobile.UrlConstants;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.dao.AppInfoResolver;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.rss.ui.ShareCallBackRssActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.weixin.WeiXinLoadingActivity;
import com.fanzhou.bookstore.document.BookInfo;
import com.fanzhou.bookstore.ui.OpdsBookDetailActivity;
import com.fanzhou.scholarship.ui.BookDetailActivity;
import com.fanzhou.scholarship.ui.JournalDetailActivity;
import com.fanzhou.scholarship.ui.NewsPaperWebViewer;

import io.vov.vitamio.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ShareIntentHandler {

    /**
     * Request codes that handleActivityResult matches on. Only REQUEST_WEB_VIEWER,
     * REQUEST_SHARE_RESULT and REQUEST_LOGIN have branches here.
     */
    public static final int REQUEST_WEB_VIEWER = 500;

    public static final int REQUEST_VIEW_NEWS = 991;
    public static final int REQUEST_SHARE_RSS = 992;
    public static final int REQUEST_OPDS_BOOK = 993;
    public static final int REQUEST_SHARE_RESULT = 1001;

    public static final int REQUEST_LOGIN = 995;
    public static final int REQUEST_LOGIN_SHARE = 996;
    public static final int REQUEST_PERSONAL_CENTER = 885;
    public static final int REQUEST_ACCOUNT = 884;

    private Activity activity;
    /**
     * Decides whether a share has to wait for login; while it is null, requiresLogin always
     * returns false.
     */
    private AccountService.AccountServiceBinder loginListener;

    /**
     * Set only when a type 0 share is dispatched.
     */
    private Bundle extrasBundle = null;

    /**
     * Holds the intent built in dispatchShareIntent when login is required, until a REQUEST_LOGIN
     * result replays it.
     */
    private ActivityTransition pendingTransition = null;

    public static final int REQUEST_DETAIL_FALLBACK = 883;
    public static final int REQUEST_NEWS_PAPER = 886;
    public static final int REQUEST_BOOK_DETAIL = 887;
    public static final int REQUEST_JOURNAL = 889;

    public ShareIntentHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Any action other than ACTION_VIEW, including a missing one, is ignored.
     */
    public void handleViewIntent() {
        String action = activity.getIntent().getAction();
        if (!StringUtils.isEmpty(action) && action.equals(Intent.ACTION_VIEW)) {
            dispatchShareIntent();
        }
    }

    @SuppressLint("NewApi")
    private void dispatchShareIntent() {

        Uri uri = activity.getIntent().getData();
        String shareMediaType = uri.getQueryParameter("shareMediaType");
        String source = uri.getQueryParameter("source");
        // A missing or non-numeric shareMediaType makes parseInt throw NumberFormatException, so
        // the share is dropped without opening anything.
        int type;
        try {
            type = Integer.parseInt(shareMediaType);
        } catch (NumberFormatException e) {
            return;
        }
        Intent intent = null;
        // Types 1 and 4 both open ShareCallBackRssActivity with a different type extra. Type 1
        // passes siteID and cataId, and type 4 passes dxid.
        if (type == 1) {
            String title = uri.getQueryParameter("");
            intent = new Intent();
            intent.putExtra("", title);
            intent.putExtra("type", 5);
            intent.putExtra("", uri.getQueryParameter("siteID"));
            intent.putExtra("cataId", uri.getQueryParameter("cataId"));
            intent.putExtra("source",source);
            intent.setClass(activity, ShareCallBackRssActivity.class);

        } else if (type == 4) {
            String title = uri.getQueryParameter("");
            intent = new Intent();
            intent.putExtra("", title);
            intent.putExtra("type", 2);
            intent.putExtra("", uri.getQueryParameter("dxid"));
            intent.putExtra("source",source);
            intent.setClass(activity, ShareCallBackRssActivity.class);
        } else if (type == 0) {
            String title = uri.getQueryParameter("");
            String dxNumber = uri.getQueryParameter("dxNumber");
            String languageId = uri.getQueryParameter("languageType");
            Bundle bundle = new Bundle();
            bundle.putCharSequence(BookDetailActivity.KEY_TITLE, title);
            bundle.putCharSequence(BookDetailActivity.KEY_DX_NUMBER, dxNumber);
            // A languageType of "0" sets the Chinese flag; any other value, or none, clears it.
            bundle.putBoolean(BookDetailActivity.KEY_IS_CHINESE, "0".equals(languageId) ? true : false);
            bundle.putInt("_key_WeiXinLoading_type", 1);
            extrasBundle = bundle;
            intent = new Intent();
            intent.putExtras(extrasBundle);
            intent.setClass(activity, WeiXinLoadingActivity.class);
        } else if (type == 2) {
            String title = uri.getQueryParameter("");
            String dxNumber = uri.getQueryParameter("dxNumber");
            String languageId = uri.getQueryParameter("languageType");
            Bundle bundle = new Bundle();
            bundle.putCharSequence(JournalDetailActivity.JOURNALNAME, title);
            bundle.putCharSequence(JournalDetailActivity.BRIEFINTROGUCTION, dxNumber);
            bundle.putBoolean("JournalDetailActivity_lanuage_chinese", "0".equals(languageId) ? true : false);
            bundle.putInt(JournalDetailActivity.JOURNAL_TYPE, 3);
            intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(activity, JournalDetailActivity.class);
        } else if (type == 3) {
            // opds电子图书分享
            String jsonString = null;
            try {
                jsonString = URLDecoder.decode(uri.getQueryParameter("json"), "utf-8");
                if (jsonString.startsWith("%")) {
                    jsonString = URLDecoder.decode(jsonString, "utf-8");
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException | NullPointerException e) {
                e.printStackTrace();
            }
            if (jsonString != null && !jsonString.isEmpty()) {
                BookInfo bookInfo = BookInfo.getObjectByJson(jsonString);
                intent = new Intent(activity, OpdsBookDetailActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("bookInfo", bookInfo);
            }
        } else if (type == 6) {
            // 单篇报纸分享
            String dxNumber = uri.getQueryParameter("dxNumber");
            String title = uri.getQueryParameter("");
            // The article URL is filled in from dxNumber and the title.
            String url = String.format(UrlConstants.NEWS_PAPER_ARTICAL_JSON, dxNumber, title);
            intent = new Intent(activity, NewsPaperWebViewer.class);
            intent.putExtra("jsonurl", url);
            intent.putExtra("dxid", dxNumber);
        }

        // An unknown type, or a type 3 share without usable json, leaves intent null and nothing
        // opens.
        if (intent != null) {
            if (requiresLogin(type)) {
                // The deferred intent keeps REQUEST_SHARE_RESULT, so the replay after login still
                // asks for a result.
                pendingTransition = new ActivityTransition(intent, R.anim.slide_in_bottom, R.anim.hold);
                pendingTransition.setRequestCode(REQUEST_SHARE_RESULT);
            } else {
                activity.startActivityForResult(intent, REQUEST_SHARE_RESULT);
                activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
            }
        }
    }

    /**
     * Only types 0, 2, 4 and 6 can require login; all other types return false.
     */
    private boolean requiresLogin(int type) {
        if (type == 0
                || type == 2
                || type == 6
                || type == 4) {

            // For type 4, the newspaper app is looked up by its site id string. When it is known
            // and its needLogin value is not 1, login is skipped; an unknown app falls through to
            // the listener.
            if (type == 4) {
                AppInfoResolver resolver = AppInfoResolver.getInstance(activity.getApplicationContext(), "");
                AppInfo appInfo = resolver.getAppInfo(activity.getString(com.elnoren.mobile.yanchengshi.R.string.site_id_my_newspaper));

                if (appInfo != null && appInfo.getNeedLogin() != 1) {
                    return false;
                }
            }

            if (loginListener != null) {
                // The listener gets REQUEST_LOGIN, the request code that handleActivityResult
                // waits for before it replays the pending intent.
                return loginListener.requireLogin(activity, REQUEST_LOGIN, 1);
            }
        }
        return false;
    }

    public void setLoginListener(AccountService.AccountServiceBinder loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Returns true for the three request codes it knows, even when a branch does nothing, and
     * false otherwise so the caller can handle the rest.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

        boolean handled = true;

        if (requestCode == REQUEST_WEB_VIEWER) {
            // Result code 1 opens the returned url and title in the web viewer, and 2 opens
            // PersonalCenter with the returned pcInfo; both need data to be non-null.
            if (resultCode == 1) {
                Intent intent = new Intent(activity, WebAppViewerActivity.class);
                WebViewerParams params = new WebViewerParams();
                params.setUseClientTool(1);
                params.setUrl(data.getStringExtra("url"));
                params.setTitle(data.getStringExtra("title"));
                params.setShowWebHomeBtn(0);
                intent.putExtra("webViewerParams", params);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
            } else if (resultCode == 2) {
                Intent intent = new Intent(activity, PersonalCenter.class);
                intent.putExtra("pcInfo", data.getParcelableArrayListExtra("pcInfo"));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
            }
        } else if (requestCode == REQUEST_SHARE_RESULT) {

        } else if (requestCode == REQUEST_LOGIN) {
            // Only RESULT_OK replays the deferred intent; any other login result drops it.
            if (pendingTransition != null && resultCode == Activity.RESULT_OK) {
                int pendingRequestCode = pendingTransition.getRequestCode();
                // Integer.MIN_VALUE means no request code was set
                if (pendingRequestCode != Integer.MIN_VALUE) {
                    activity.startActivityForResult(pendingTransition.getIntent(), pendingRequestCode);
                } else {
                    activity.startActivity(pendingTransition.getIntent());
                }
            }
        } else {
            handled = false;
        }

        return handled;
    }
}
