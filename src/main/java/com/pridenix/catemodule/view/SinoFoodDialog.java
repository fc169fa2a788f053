package com.pridenix.catemodule.view;

import android.content.Context;

/**
 * The two-button dialog of the takeout screens.
 */
public class SinoFoodDialog extends DialogOfSetting {

	public SinoFoodDialog(Context context) {
		super(context);
	}
}
