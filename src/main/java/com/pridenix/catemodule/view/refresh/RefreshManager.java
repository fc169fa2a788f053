/*
 * Connects a pull-to-refresh layout and a load-more container around the same list to the caller's
 * two handlers. One reply then closes whichever gesture started the request: loadComplete and
 * loadError both hide the refresh header and also settle the footer.
 */
package com.pridenix.catemodule.view.refresh;

import android.widget.ListView;

import com.pridenix.catemodule.view.refresh.loadmore.LoadMoreHandler;
import com.pridenix.catemodule.view.refresh.loadmore.LoadMoreListViewContainer;
import com.pridenix.catemodule.view.refresh.refresh.PtrClassicFrameLayout;
import com.pridenix.catemodule.view.refresh.refresh.PtrHandler;

/**
 * Joins pull-to-refresh and load-more of one list; a reply ends both.
 */
public class RefreshManager {

	private final PtrClassicFrameLayout mPtr;
	private final LoadMoreListViewContainer mLoadMore;

	/** listView is the list inside loadMore, which finds it itself. */
	public RefreshManager(PtrClassicFrameLayout ptr, LoadMoreListViewContainer loadMore,
			PtrHandler ptrHandler, LoadMoreHandler loadMoreHandler, ListView listView) {
		mPtr = ptr;
		mLoadMore = loadMore;
		ptr.setPtrHandler(ptrHandler);
		loadMore.setLoadMoreHandler(loadMoreHandler);
	}

	public void loadComplete(boolean emptyResult, boolean hasMore) {
		mPtr.refreshComplete();
		// hasMore false shows the no-more footer and stops scroll loads, while true hides the
		// footer.
		mLoadMore.loadMoreFinish(emptyResult, hasMore);
	}

	public void loadError(int errorCode, String msg) {
		mPtr.refreshComplete();
		mLoadMore.loadMoreError(errorCode, msg);
	}
}
