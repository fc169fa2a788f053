// Stand-in for the Umeng share SDK's UMImage (the SDK is not served): keeps the image given.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	/** a drawable id, an address or a Bitmap */
	final Object source;

	public UMImage(Context context, int resId) {
		source = resId;
	}

	public UMImage(Context context, String url) {
		source = url;
	}

	public UMImage(Context context, Bitmap bitmap) {
		source = bitmap;
	}
}
