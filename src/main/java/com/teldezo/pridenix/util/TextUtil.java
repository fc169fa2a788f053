/*
 * Encodes bytes as a single-line Base64 string; NO_WRAP keeps line breaks out.
 */
package com.teldezo.pridenix.util;

import android.util.Base64;

public class TextUtil {
	public static String base64String(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
