/*
 * Stand-in for the Baidu map SDK's geocoder (the SDK and its address data are not served): a reverse
 * geocode answers, later on the main thread, with no error and an empty city.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** An answer that has not come yet is dropped. */
	public void destroy() {
		listener = null;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.getAddressDetail().city = "";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}
}
