package com.pridenix.catemodule.app;

import android.content.Context;

/**
 * What the host app gives the module, read from the values it stores with SinoValueManager.
 */
public class SinoCateModule {

	public static final String USER_ID = "user_id";
	public static final String USER_PHONE = "user_phone";
	public static final String LOGIN_STATE = "login_state";
	public static final String APP_IDENTITY = "app_identity";
	/** The module backend's address, ending with a slash. */
	public static final String SERVER_URL = "server_url";

	public static String getUserId(Context context) {
		return String.valueOf(SinoValueManager.getValue(context, USER_ID, ""));
	}

	public static String getUserPhone(Context context) {
		return String.valueOf(SinoValueManager.getValue(context, USER_PHONE, ""));
	}

	public static boolean getLoginState(Context context) {
		return Boolean.parseBoolean(String.valueOf(SinoValueManager.getValue(context, LOGIN_STATE, false)));
	}

	public static String getAppIdentity(Context context) {
		return String.valueOf(SinoValueManager.getValue(context, APP_IDENTITY, ""));
	}

	public static String getServerUrl(Context context) {
		return String.valueOf(SinoValueManager.getValue(context, SERVER_URL, "http://o2o.example/o2o/app/"));
	}
}
