// Stand-in for the Umeng share SDK's RequestType (the SDK is not served).
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
