/*
 * Keeps one WeChat SDK handle per process, made from the application context with
 * AppConfig.WECHAT_APP_ID. Both share methods wrap their content in a WXMediaMessage and hand it
 * to send, which builds the request and picks the friend or moments scene from the timeline flag.
 * register hands the same app id to the SDK.
 */
package com.fanzhou.weixin;

import android.content.Context;

import com.fanzhou.util.AppConfig;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat through its SDK, under the app's WeChat app id: a web page card or a local
 * image, to a friend (session) or to moments (timeline).
 */
public class WeixinHelper {

	private static WeixinHelper instance;

	private final IWXAPI api;

	private WeixinHelper(Context context) {
		api = WXAPIFactory.createWXAPI(context, AppConfig.WECHAT_APP_ID);
	}

	/**
	 * Synchronized so concurrent first calls cannot build two handles; the application context is
	 * kept rather than the caller's, so a passed activity is not held.
	 */
	public static synchronized WeixinHelper getInstance(Context context) {
		if (instance == null) {
			instance = new WeixinHelper(context.getApplicationContext());
		}
		return instance;
	}

	public void register() {
		api.registerApp(AppConfig.WECHAT_APP_ID);
	}

	public void shareImage(String localImgPath, boolean timeline) {
		WXImageObject image = new WXImageObject();
		image.imagePath = localImgPath;
		send(new WXMediaMessage(image), timeline);
	}

	public void shareWebPage(String url, String title, String image, String description, boolean timeline) {
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(page);
		message.title = title;
		message.description = description;
		send(message, timeline);
	}

	private void send(WXMediaMessage message, boolean timeline) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		// true selects moments (timeline), false a chat with one friend (session).
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
