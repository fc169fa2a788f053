// Stand-in for the Umeng share SDK's WeChat Moments content (the SDK is not served).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMediaObject;

public class CircleShareContent extends UMediaObject {

	public CircleShareContent() {
		super(SHARE_MEDIA.WEIXIN_CIRCLE);
	}
}
