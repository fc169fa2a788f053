// Stand-in for the Umeng share SDK's QQ content (the SDK is not served).
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends UMediaObject {

	public QQShareContent() {
		super(SHARE_MEDIA.QQ);
	}
}
