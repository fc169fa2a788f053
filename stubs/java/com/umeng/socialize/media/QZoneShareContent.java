// Stand-in for the Umeng share SDK's QZone content (the SDK is not served).
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends UMediaObject {

	public QZoneShareContent() {
		super(SHARE_MEDIA.QZONE);
	}
}
