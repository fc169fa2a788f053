package com.pridenix.catemodule.adapter;

import android.content.Context;

/**
 * 公交路线列表, with the same rows as the walking list.
 */
public class BaiduTransitAdapter extends BaiduDriveAdapter {

	public BaiduTransitAdapter(Context context) {
		super(context);
	}
}
