// Stand-in for the Umeng share SDK's sign-in handler (the SDK and its sign-in service are not served).
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

	protected int requestCode;
	final String appId;
	final String appSecret;

	protected UMSsoHandler(int requestCode, String appId, String appSecret) {
		this.requestCode = requestCode;
		this.appId = appId;
		this.appSecret = appSecret;
	}

	/** The activity request code its sign-in answers to. */
	public int getRequestCode() {
		return requestCode;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocialConfig().setSsoHandler(this);
	}

	/** There is no sign-in service, so no answer to take. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
