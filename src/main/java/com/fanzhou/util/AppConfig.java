package com.fanzhou.util;

/**
 * Settings of this app build. productId names the product to the app's services.
 */
public class AppConfig {

	public static String productId = "1";
}
