package com.pridenix.catemodule.util;

public class TextUtil {

	/**
	 * A number, or text holding one, as a long; -1 for anything else.
	 */
	public static long objectToLong(Object value) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			return Long.parseLong(String.valueOf(value));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
