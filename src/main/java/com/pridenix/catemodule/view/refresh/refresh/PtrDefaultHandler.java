/*
 * Answers the default pull test. A list counts as at its top when it is empty or when its first
 * row is at or below the top padding; any other view counts as at its top when it can't scroll up.
 */
package com.pridenix.catemodule.view.refresh.refresh;

import android.view.View;
import android.widget.AbsListView;

public class PtrDefaultHandler {

	/** true when content is scrolled to its top. */
	public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			return list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return !content.canScrollVertically(-1);
	}
}
