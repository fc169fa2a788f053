/*
 * Runs each request on its own new thread. send shows the dialog, post builds and sends the form
 * and reads the body, and the outcome is posted to the main looper. There the dialog is closed
 * before the callback runs. Apart from the dialog in SinoHttpDialog, calls share nothing.
 */
package com.pridenix.catemodule.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts one form request off the main thread and hands the reply back on the main thread: the
 * body of a 200 reply to onSuccess, any other status or a failed connection to onFailure.
 */
public class SinoHttpQueue {

	public void send(Context context, final int tag, final String url, final Map<String, Object> params,
			final SinoHttpRequestResult<String> callback, final boolean hideDialog) {
		// The dialog is shown before the thread starts and is closed only in the main-thread step
		// below.
		if (!hideDialog) {
			SinoHttpDialog.showDialog(context, true);
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				String error;
				try {
					body = post(url, params);
					error = null;
				} catch (Exception e) {
					// String.valueOf keeps msg non-null even when the exception has no message
					// (msg is then "null"), so every failure still goes to onFailure.
					error = String.valueOf(e.getMessage());
				}
				final String result = body;
				final String msg = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!hideDialog) {
							SinoHttpDialog.dismissDialog();
						}
						// msg is null only when post returned normally, which selects onSuccess.
						if (msg == null) {
							callback.onSuccess(tag, SinoHttpQueue.this, new ResponseInfo<String>(result));
						} else {
							callback.onFailure(tag, SinoHttpQueue.this, new HttpException(msg), msg);
						}
					}
				});
			}
		}).start();
	}

	private static String post(String url, Map<String, Object> params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting and reading each wait at most 10 seconds before throwing.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			// Any status other than 200 throws; a 404, for example, reaches onFailure with the
			// message "HTTP 404".
			if (status != 200) {
				throw new Exception("HTTP " + status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read returns 0 or -1, then decodes the whole body as UTF-8 at once, so a
			// character split across buffers stays whole.
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// The connection is released whether the post returned or threw.
			conn.disconnect();
		}
	}
}
