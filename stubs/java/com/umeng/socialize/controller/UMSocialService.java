/*
 * Stand-in for the Umeng share controller (the SDK and its share service are not served). It keeps what
 * the module sets and shows it on a plain share panel; a post reaches no platform and reports failure
 * (40002) on the main thread, unless a test has set the result code.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

	private static int postResult = 40002;

	private final SocializeEntity entity = new SocializeEntity();
	private final Map<SHARE_MEDIA, UMediaObject> media = new EnumMap<SHARE_MEDIA, UMediaObject>(SHARE_MEDIA.class);
	private final List<CallbackConfig.ICallbackListener> listeners = new ArrayList<CallbackConfig.ICallbackListener>();
	private String shareContent;
	private UMImage shareImage;

	UMSocialService() {
	}

	/** A test's setting: the code every later post reports (200 = shared). */
	public static void setPostResultForTest(int code) {
		postResult = code;
	}

	/** The text (and image below) of platforms without their own media object, such as Sina. */
	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}

	public void setShareMedia(UMediaObject object) {
		media.put(object.getTargetPlatform(), object);
	}

	public void registerListener(CallbackConfig.ICallbackListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterListener(CallbackConfig.ICallbackListener listener) {
		listeners.remove(listener);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocialConfig();
	}

	/** A panel with one row per platform and its text; a tap posts there for the registered listeners. */
	public void openShare(final Activity activity, boolean directShare) {
		final List<SHARE_MEDIA> platforms = getConfig().getPlatforms();
		String[] rows = new String[platforms.size()];
		for (int i = 0; i < rows.length; i++) {
			UMediaObject object = media.get(platforms.get(i));
			rows[i] = platforms.get(i) + "\n" + (object == null ? shareContent : object.getTitle() + " " + object.getShareContent());
		}
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(rows, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				for (CallbackConfig.ICallbackListener listener : new ArrayList<CallbackConfig.ICallbackListener>(listeners)) {
					if (listener instanceof SnsPostListener) {
						postShare(activity, platforms.get(which), (SnsPostListener) listener);
					}
				}
			}
		}).show();
	}

	public void postShare(Context context, final SHARE_MEDIA platform, final SnsPostListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(platform, postResult, entity);
			}
		});
	}
}
