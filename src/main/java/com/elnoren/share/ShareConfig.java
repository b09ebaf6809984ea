package com.elnoren.share;

/**
 * Share settings of this app build. shareId names the app to the url-handle service.
 */
public class ShareConfig {

	/**
	 * Static and not final, so any code can change it for every share made afterwards.
	 */
	public static String shareId = "1";
}
