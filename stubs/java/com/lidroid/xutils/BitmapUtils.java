/*
 * Stand-in for the xUtils image loader (the library is not served): display(view, url) fetches the
 * image off the main thread and shows it on the view; a failed fetch leaves the view as it is.
 */
package com.lidroid.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {

	public <T extends View> void display(final T container, final String uri) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(uri).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap == null) {
						return;
					}
					main.post(new Runnable() {
						@Override
						public void run() {
							if (container instanceof ImageView) {
								((ImageView) container).setImageBitmap(bitmap);
							} else {
								container.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(container.getResources(), bitmap));
							}
						}
					});
				} catch (Exception e) {
					// The view keeps what it showed.
				}
			}
		}).start();
	}
}
