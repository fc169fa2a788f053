package com.pridenix.catemodule.util;

import android.text.TextUtils;

public class ValidUtil {

	/**
	 * "" for a mobile number of 11 digits starting with 1, otherwise the message to show.
	 */
	public static String validPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return "请输入手机号码";
		}
		return phone.matches("1\\d{10}") ? "" : "请输入正确的手机号码";
	}
}
