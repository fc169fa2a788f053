/*
 * Drives the pull from track, which both onInterceptTouchEvent and onTouchEvent feed. ACTION_DOWN
 * records the start. A move past the touch slop asks the handler whether pulling may begin, and
 * from then on the header height follows half the finger distance. mRefreshing blocks new pulls
 * until the handler calls refreshComplete.
 */
package com.pridenix.catemodule.view.refresh.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one content child under a text header. Pulling the content down (when the handler
 * allows it) grows the header; releasing it past the header height starts a refresh, which
 * lasts until refreshComplete().
 */
public class PtrFrameLayout extends LinearLayout {

	private final TextView mHeader;
	private final int mHeaderHeight;
	private final int mTouchSlop;
	private View mContent;
	private PtrHandler mHandler;
	private float mDownY;
	private boolean mPulling;
	private boolean mRefreshing;

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 50 dp, e.g. 150 px at density 3, is both the release threshold and the height of the
		// refreshing header.
		mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContent = getChildAt(0);
		// Added at index 0 after the content is read, so the content must be the first inflated
		// child; the header sits above it at height 0.
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setPtrHandler(PtrHandler handler) {
		mHandler = handler;
	}

	public void refreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		track(ev);
		// Once pulling starts, returning true takes the rest of the gesture away from the content.
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		return true;
	}

	private void track(MotionEvent ev) {
		int action = ev.getActionMasked();
		float dy = ev.getY() - mDownY;
		// Half the finger distance: a 300 px drag gives 150, which reaches a 150 px header and
		// switches to the release text.
		float pull = dy / 2;
		if (action == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = false;
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (!mPulling && !mRefreshing && dy > mTouchSlop && mHandler != null) {
				mPulling = mHandler.checkCanDoRefresh(this, mContent, mHeader);
				if (!mPulling) {
					// After a refusal the start point moves here, so the finger must travel
					// another slop before the handler is asked again.
					mDownY = ev.getY();
				}
			}
			if (mPulling) {
				showHeader((int) Math.max(pull, 0), pull >= mHeaderHeight ? "松开刷新" : "下拉刷新");
			}
		} else if (mPulling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			mPulling = false;
			if (action == MotionEvent.ACTION_UP && pull >= mHeaderHeight) {
				mRefreshing = true;
				showHeader(mHeaderHeight, "正在刷新...");
				mHandler.onRefreshBegin(this);
			} else {
				// A cancel or a short release collapses the header without refreshing.
				mHeader.setVisibility(GONE);
			}
		}
	}

	private void showHeader(int height, String text) {
		mHeader.getLayoutParams().height = height;
		mHeader.setText(text);
		mHeader.setVisibility(VISIBLE);
		mHeader.requestLayout();
	}
}
