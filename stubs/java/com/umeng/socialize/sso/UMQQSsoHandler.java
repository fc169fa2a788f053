// Stand-in for the Umeng share SDK's QQ sign-in handler (the SDK is not served).
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Context context, String appId, String appSecret) {
		super(5651, appId, appSecret);
	}
}
