/*
 * Turns its first child ListView into a paged list. onFinishInflate attaches a footer text and
 * takes the list's scroll listener, and onScroll starts a load when the end comes into view. Three
 * flags gate loads: mLoading blocks repeats while the handler works, mHasMore is set only by
 * loadMoreFinish, and mError stops scroll loads until the footer is tapped. Each load shows the
 * loading text and must be ended by loadMoreFinish or loadMoreError, or no later load can start.
 */
package com.pridenix.catemodule.view.refresh.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Wraps a ListView child and adds a footer to it; scrolling to the end loads more while the
 * last loadMoreFinish said there is more.
 */
public class LoadMoreListViewContainer extends FrameLayout
		implements
			LoadMoreContainer,
			AbsListView.OnScrollListener,
			View.OnClickListener {

	private TextView mFooter;
	private LoadMoreHandler mHandler;
	private boolean mLoading;
	/**
	 * Starts false, so no scroll load happens before a first loadMoreFinish with hasMore true.
	 */
	private boolean mHasMore;
	private boolean mError;

	public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first child must be a ListView, and its scroll listener is replaced by this
		// container.
		ListView list = (ListView) getChildAt(0);
		// The wrapper takes no height while the text is GONE.
		FrameLayout footer = new FrameLayout(getContext());
		mFooter = new TextView(getContext());
		mFooter.setGravity(Gravity.CENTER);
		// 15 dp of vertical padding, e.g. 45 px at density 3.
		int pad = (int) (15 * getResources().getDisplayMetrics().density);
		mFooter.setPadding(0, pad, 0, pad);
		mFooter.setVisibility(GONE);
		mFooter.setOnClickListener(this);
		footer.addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The footer can't be selected but counts in the adapter, so getCount is the rows plus
		// one.
		list.addFooterView(footer, null, false);
		list.setOnScrollListener(this);
	}

	@Override
	public void setLoadMoreHandler(LoadMoreHandler handler) {
		mHandler = handler;
	}

	@Override
	public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
		mLoading = false;
		mError = false;
		mHasMore = hasMore;
		show(hasMore ? null : "没有更多数据了");
	}

	@Override
	public void loadMoreError(int errorCode, String errorMessage) {
		mLoading = false;
		mError = true;
		show(errorMessage);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so loading starts once the footer row comes into
		// view.
		if (firstVisibleItem + visibleItemCount >= totalItemCount && mHasMore && !mLoading && !mError) {
			loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onClick(View v) {
		if (mError && !mLoading) {
			loadMore();
		}
	}

	private void loadMore() {
		mLoading = true;
		mError = false;
		show("加载中...");
		if (mHandler != null) {
			mHandler.onLoadMore(this);
		}
	}

	private void show(String text) {
		mFooter.setText(text);
		mFooter.setVisibility(text == null ? GONE : VISIBLE);
	}
}
