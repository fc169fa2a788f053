package com.pridenix.catemodule.http;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while a request or a route search runs.
 */
public class SinoHttpDialog {

	private static ProgressDialog dialog;

	public static void showDialog(Context context, boolean cancelable) {
		dismissDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public static void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
