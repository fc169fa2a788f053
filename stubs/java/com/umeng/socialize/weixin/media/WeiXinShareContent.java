// Stand-in for the Umeng share SDK's WeChat friends content (the SDK is not served).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMediaObject;

public class WeiXinShareContent extends UMediaObject {

	public WeiXinShareContent() {
		super(SHARE_MEDIA.WEIXIN);
	}
}
