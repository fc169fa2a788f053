package com.pridenix.catemodule.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Values shared between the host and the module. A persisted value is kept as text in the
 * preferences; any other value, an object such as a LatLng or a list, is kept in memory.
 */
public class SinoValueManager {

	private static final Map<String, Object> memory = new HashMap<String, Object>();

	public static void putValue(Context context, String key, Object value, boolean persist) {
		if (persist) {
			memory.remove(key);
			preferences(context).edit().putString(key, String.valueOf(value)).apply();
		} else {
			memory.put(key, value);
		}
	}

	/**
	 * Reads memory first, then the preferences, else returns defaultValue.
	 */
	public static Object getValue(Context context, String key, Object defaultValue) {
		if (memory.containsKey(key)) {
			return memory.get(key);
		}
		SharedPreferences preferences = preferences(context);
		return preferences.contains(key) ? preferences.getString(key, null) : defaultValue;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("sino_cate_module", Context.MODE_PRIVATE);
	}
}
