// Stand-in for the Umeng share SDK's QZone sign-in handler (the SDK is not served).
package com.umeng.socialize.sso;

import android.content.Context;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Context context, String appId, String appSecret) {
		super(5652, appId, appSecret);
	}
}
