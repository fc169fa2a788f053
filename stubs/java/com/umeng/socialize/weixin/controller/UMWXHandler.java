// Stand-in for the Umeng share SDK's WeChat handler (the SDK is not served); friends and Moments register apart.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
		super(5653, appId, appSecret);
	}

	public void setToCircle(boolean toCircle) {
		requestCode = toCircle ? 5654 : 5653;
	}
}
