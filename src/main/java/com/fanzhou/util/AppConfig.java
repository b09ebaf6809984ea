package com.fanzhou.util;

/**
 * Settings of this app build. productId names the product to the app's services;
 * the WeChat settings serve payments and sharing.
 */
public class AppConfig {

	/**
	 * None is final, so these can be reassigned at run time, and readers see the current value.
	 */
	public static String productId = "1";

	/** True hides WeChat among the pay methods. */
	public static boolean HIDE_WECHAT_PAY = false;

	/** The app's id at WeChat, registered before a WeChat payment or share. */
	public static String WECHAT_APP_ID = "wx_elnoren";
}
