// Stand-in for the Umeng share SDK's CallbackConfig (the SDK is not served).
package com.umeng.socialize.bean;

public class CallbackConfig {

	/** Any listener a controller can hold. */
	public interface ICallbackListener {
	}
}
