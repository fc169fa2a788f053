package com.pridenix.catemodule.view.refresh.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh layout with the classic text header of PtrFrameLayout.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
