/*
 * Static helpers that write debug, info and error lines to the Android log, under the tag pridenix
 * unless a tag is given.
 */
package com.teldezo.pridenix.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "pridenix";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
