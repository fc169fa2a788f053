package com.pridenix.catemodule.view.refresh.refresh;

import android.view.View;

public interface PtrHandler {

	/** Whether a pull-down may start now. */
	boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

	void onRefreshBegin(PtrFrameLayout frame);
}
