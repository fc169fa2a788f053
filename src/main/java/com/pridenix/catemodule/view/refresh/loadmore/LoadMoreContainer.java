package com.pridenix.catemodule.view.refresh.loadmore;

public interface LoadMoreContainer {

	void setLoadMoreHandler(LoadMoreHandler handler);

	/** Ends the running load; hasMore lets the next scroll to the end load again. */
	void loadMoreFinish(boolean emptyResult, boolean hasMore);

	/** Ends the running load and shows the message; a tap on it retries. */
	void loadMoreError(int errorCode, String errorMessage);
}
