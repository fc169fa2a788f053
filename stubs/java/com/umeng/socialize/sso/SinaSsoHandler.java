// Stand-in for the Umeng share SDK's Sina sign-in handler (the SDK is not served).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(5650, null, null);
	}
}
