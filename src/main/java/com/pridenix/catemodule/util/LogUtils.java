/*
 * Sends verbose, info and error messages to the Android log, all under the single tag catemodule.
 */
package com.pridenix.catemodule.util;

import android.util.Log;

/**
 * The module's log, under one tag.
 */
public class LogUtils {

	private static final String TAG = "catemodule";

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
