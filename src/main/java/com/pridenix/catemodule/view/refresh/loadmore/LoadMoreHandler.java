/*
 * Called when a container starts loading the next page; the reply goes back through that
 * container.
 */
package com.pridenix.catemodule.view.refresh.loadmore;

public interface LoadMoreHandler {

	void onLoadMore(LoadMoreContainer container);
}
