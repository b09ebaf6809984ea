/*
 * Builds the list of share targets for the dialog in one constructor pass, from what the device
 * supports. The WeChat entries and SMS get "on" icons when their app or handler is found;
 * otherwise they get "off" icons and the false flag. Tencent weibo, email, Sina weibo and Renren
 * are always added with "on" icons. The order of the add calls is the list order. Static helpers
 * probe installed packages by name.
 */
package com.elnoren.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.elnoren.share.document.ShareItem;
import com.elnoren.share.util.ShareUtil;

import java.util.ArrayList;

public class ShareItems extends ArrayList<ShareItem>{
	private static final long serialVersionUID = 6770175387345637548L;
	/**
	 * These ids double as ShareBean platform codes and adapter item ids, and
	 * ShareUtil.chooseHandler maps them to handlers.
	 */
	public static final int ITEM_SINA_WEIBO = 1;
	public static final int ITEM_TENCENT_WEIBO = 2;
	public static final int ITEM_RENREN = 3;
	public static final int ITEM_WEIXIN_FRIEND = 4;
	public static final int ITEM_WEIXIN_FRIENDS = 5;
	public static final int ITEM_DUANXIN = 6;
	public static final int ITEM_EMAIL = 8;
	
	public ShareItems(Context context) {
		// With a null context the list stays empty.
		if (context == null) return;
		PackageManager pm = context.getPackageManager();
		
		if (isAlreadyExists(pm, "com.tencent.mm")) {
			add(new ShareItem(ITEM_WEIXIN_FRIEND, R.drawable.share_wx_friend_on, R.string.weixin_friend));
			add(new ShareItem(ITEM_WEIXIN_FRIENDS, R.drawable.share_wx_friends_on, R.string.weixin_friends));
		} else {
			add(new ShareItem(ITEM_WEIXIN_FRIEND, R.drawable.share_wx_friend_off, R.string.weixin_friend, false));
			add(new ShareItem(ITEM_WEIXIN_FRIENDS, R.drawable.share_wx_friends_off, R.string.weixin_friends, false));
		}
		
		add(new ShareItem(ITEM_TENCENT_WEIBO, R.drawable.share_tencent_on, R.string.weibo_tencent));
		
		if (isSmsExists(context)) {
			add(new ShareItem(ITEM_DUANXIN, R.drawable.share_duanxin_on, R.string.sms));
		} else {
			add(new ShareItem(ITEM_DUANXIN, R.drawable.share_duanxin_off, R.string.sms, false));
		}
		
		add(new ShareItem(ITEM_EMAIL, R.drawable.share_email_on, R.string.email));
		
		add(new ShareItem(ITEM_SINA_WEIBO, R.drawable.share_sina_on, R.string.weibo_sina));
		add(new ShareItem(ITEM_RENREN, R.drawable.share_renren_on, R.string.renren));
	}
	
	/**
	 * NameNotFoundException is swallowed, so a missing package leaves info null and yields false
	 * rather than throwing.
	 */
	public static boolean isAlreadyExists(PackageManager pm, String packageName) {
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info != null;
    }
	
	public static boolean isExistsWeixin(Context context) {
		PackageManager pm = context.getPackageManager();
		return ShareItems.isAlreadyExists(pm, "com.tencent.mm");
	}
	
	/**
	 * Same check as isExistsWeixin but for the "im.yixin" package.
	 */
	public static boolean isExistsYixin(Context context) {
		PackageManager pm = context.getPackageManager();
		return ShareItems.isAlreadyExists(pm, "im.yixin");
	}
	
	/**
	 * SMS counts as available when some activity resolves a view intent for "smsto:" with the
	 * mms-sms MIME type.
	 */
	private boolean isSmsExists(Context context) {
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
		intent.setType("vnd.android-dir/mms-sms");

		if (ShareUtil.isIntentResolvable(context, intent))
			return true;
		else
			return false;
	}
}
