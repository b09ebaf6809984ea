package com.elnoren.video.util;

import android.util.Log;

/**
 * The video player's log, written to the Android log.
 */
public class AppLog {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * An error-level entry; the tag and message go to the Android log unchanged.
	 */
	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
