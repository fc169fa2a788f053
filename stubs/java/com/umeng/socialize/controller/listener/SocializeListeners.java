// Stand-in for the Umeng share SDK's listeners (the SDK is not served).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener extends CallbackConfig.ICallbackListener {

		void onStart();

		/** eCode 200 = shared, 40000 = cancelled, anything else failed */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
