/*
 * Dispatches shares to per-platform handlers and fetches share URLs from a remote service. share
 * picks a handler by the bean's platform. Beans needing no URL work are shared at once; the rest
 * go to a started UrlRequestTask. postOnMainThread posts a MainThreadShareTask to the context's
 * main looper. The getShareUrl variants turn a service-issued id into a share link and post an
 * error notifier to the main looper when none comes back. Further helpers resolve intents, pick an
 * email app and encode bitmaps as PNG.
 */
package com.elnoren.share.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.elnoren.share.EmailShare;
import com.elnoren.share.ShareConfig;
import com.elnoren.share.ShareHandler;
import com.elnoren.share.ShareItems;
import com.elnoren.share.SmsShare;
import com.elnoren.share.WeiboShare;
import com.elnoren.share.WeixinShare;
import com.elnoren.share.document.ShareBean;
import com.fanzhou.util.AppConfig;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtil {
	public final static String URL_HANDLE_BASE= "http://share.example/apis/other/getUrlHandle.jspx?";

	public final static String URL_HANDLE_BY_ID = "http://share.example/apis/other/getUrlHandle.jspx?id=%s";

	public final static String SHARE_URL_FORMAT = "http://share.example/url.ht?id=%s";
	
	/**
	 * Reassigned by every share call, even when chooseHandler returns null.
	 */
	static ShareHandler handler;
	
	public static void share(Context shareCtx, ShareBean shareBean) {
		if (shareBean == null) {
			return;
		}
		
		int platform = shareBean.getPlatform();
		handler = chooseHandler(platform);
		
		if(handler==null){
			return;
		}
		
		String uri = shareBean.getUrl();
		List<NameValuePair> urlParmList = shareBean.getListParm();
		// && binds tighter than ||: a bean is shared directly when it has an empty URL and a null
		// parameter list, or is type 5 or 7. An empty URL with a non-null list of type 0 goes to
		// the task.
		if (StringUtil.isEmpty(uri) && urlParmList == null
				|| shareBean.getType()==5 || shareBean.getType()==7) {  
			handler.share(shareCtx, shareBean);
		} else {
			UrlRequestTask task = new UrlRequestTask(urlParmList, shareCtx, shareBean, uri);
			task.start();
		}
	}

	/**
	 * Returns a new handler per call; an unknown platform gets null, and share then does nothing.
	 */
	private static ShareHandler chooseHandler(int platform){
		if(platform==ShareItems.ITEM_EMAIL){
			return new EmailShare();
		}
		
		if(platform==ShareItems.ITEM_DUANXIN){
			return new SmsShare();
		}
		
		if(platform==ShareItems.ITEM_SINA_WEIBO
				|| platform==ShareItems.ITEM_TENCENT_WEIBO
				|| platform==ShareItems.ITEM_RENREN){
			return new WeiboShare();
		}

		if(platform==ShareItems.ITEM_WEIXIN_FRIENDS
				|| platform==ShareItems.ITEM_WEIXIN_FRIEND){
			return new WeixinShare();
		}
		return null;
	}
	
	static void postOnMainThread(Context shareCtx, ShareBean shareBean) {
		Handler h = new Handler(shareCtx.getMainLooper());
		MainThreadShareTask task = new MainThreadShareTask(shareCtx, shareBean);
		h.post(task);
	}
	
	public static String getShareUrl(String paramStr, Context context){
		// -1 matches no item id, so no WeChat marker is added.
		return getShareUrl(paramStr, context, -1);	
	}
	
	public static String getShareUrl(String paramStr, Context context, int sharePlatform){
		String result = null;
		Handler h = new Handler(context.getMainLooper());
		
		// URL_HANDLE_BASE ends in "?", so paramStr must be a bare query, e.g. "a=1" becomes
		// "a=1&productId=…&shareId=…".
		paramStr += "&productId=" + AppConfig.productId;
		
		paramStr += "&shareId=" + ShareConfig.shareId;
		
		String url = HttpUtil.getString(URL_HANDLE_BASE + paramStr, true);
		
		if (url != null) {
			try {

				JSONObject jobj = new JSONObject(url);
				// Success needs result "1" and a non-empty msg.id. An id of " 42 " gives
				// ".../url.ht?id=42", or "...?id=42&appType=wx" for a WeChat item. Any other
				// outcome, including a null response, bad or missing JSON fields, or an empty id,
				// reaches the UrlErrorNotifier and returns null.
				if ("1".equals(jobj.getString("result"))) {
					jobj = jobj.getJSONObject("msg");
					String id = jobj.getString("id");
					if (!StringUtil.isEmpty(id)) {
						String shareUrlPattern = SHARE_URL_FORMAT;
						if(sharePlatform == ShareItems.ITEM_WEIXIN_FRIENDS || sharePlatform == ShareItems.ITEM_WEIXIN_FRIEND) {
							shareUrlPattern = SHARE_URL_FORMAT + "&appType=wx";
						}
						result = String.format(shareUrlPattern, id.trim());
						return result;
					}
				}

			} catch (JSONException e) {
				Log.w("ShareUtil", "getShareUrl error!", e);
			}
		} 
		h.post(new UrlErrorNotifier(context));
		return result;
	}
	
	public static String getShareUrl(List<NameValuePair> paramList, Context context, int sharePlatform){
		String result = null;
		Handler h = new Handler(context.getMainLooper());
		
		// Same link building over the POST in requestShareUrl; a failure posts ShareErrorNotifier
		// instead.
		String id = requestShareUrl(paramList, context);
		if (!StringUtil.isEmpty(id)) {
			String shareUrlPattern = SHARE_URL_FORMAT;
			if(sharePlatform == ShareItems.ITEM_WEIXIN_FRIENDS || sharePlatform == ShareItems.ITEM_WEIXIN_FRIEND) {
				shareUrlPattern = SHARE_URL_FORMAT + "&appType=wx";
			}
			result = String.format(shareUrlPattern, id.trim());
			return result;
		}
		else{
			h.post(new ShareErrorNotifier(context));
		}
		return result;
	}
	

	public static String getShareUrl(List<NameValuePair> paramList, Context context){
		return getShareUrl(paramList, context, -1);
	}
	
	/**
	 * Returns the trimmed id, or null on any failure, without notifying the user.
	 */
	public static String requestShareUrl(List<NameValuePair> paramList, Context context){
		String result = null;
		String url = HttpUtil.post(URL_HANDLE_BASE,
				paramList);
		if (url != null) {
			try {
				JSONObject jobj = new JSONObject(url);
				if ("1".equals(jobj.getString("result"))){
					jobj = jobj.getJSONObject("msg");
					String id = jobj.getString("id");
					if (!StringUtil.isEmpty(id)) {
						result = id.trim();
						return result;
					}
				}
			} catch (JSONException e) {
				Log.w("ShareUtil", "getShareUrl error!", e);
			}
		} 
		
		return result;
	}
	
	public static boolean isIntentResolvable(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		return packageManager.resolveActivity(intent, 0) != null;
	}
	
	/**
	 * Tries the stock email composer, then the Gmail composer. If neither resolves, the component
	 * is cleared so any message/rfc822 handler can take the intent.
	 */
	public static Intent createEmailIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName("com.android.email",
				"com.android.email.activity.MessageCompose"));
		if (!isIntentResolvable(context, intent)) {
			intent.setComponent(new ComponentName("com.google.android.gm",
					"com.google.android.gm.ComposeActivityGmail"));
			if (!isIntentResolvable(context, intent)) {
				intent.setComponent(null);
			}
		}
		intent.setType("message/rfc822");
		return intent;
	}
	
	public static byte[] compressToPng(Bitmap b, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, output);
        // When recycle is true the bitmap is recycled after encoding and can no longer be used by
        // the caller.
        if (recycle) {
            b.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    } 
	
}
