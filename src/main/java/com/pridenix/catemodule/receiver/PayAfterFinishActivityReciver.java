package com.pridenix.catemodule.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the activity that registered it, when an order has been paid or placed
 * ("order.onlinepay.finish").
 */
public class PayAfterFinishActivityReciver extends BroadcastReceiver {

	/** Set by SinoBaseActivity.registerReceiver. */
	public Activity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
