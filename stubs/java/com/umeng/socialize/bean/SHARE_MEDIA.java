// Stand-in for the Umeng share SDK's platform list (the SDK is not served).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	RENREN("人人网"), DOUBAN("豆瓣"), SMS("短信"), TENCENT("腾讯微博"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"),
	SINA("新浪微博"), QQ("QQ"), QZONE("QQ空间");

	private final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}

	/** The name shown on the share panel. */
	@Override
	public String toString() {
		return label;
	}
}
