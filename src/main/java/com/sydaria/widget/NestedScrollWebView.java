/*
 * Turns the WebView's scroll callbacks into a scrolling state. Each scroll change marks the view
 * as scrolling and restarts a 100 ms timer whose expiry marks it stopped. The listener hears a
 * state change only when the value actually flips. Touch events record whether a finger is down,
 * so each reported move says whether it happened during touch.
 */
package com.sydaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that reports its scrolling: each move, and when it starts (1) and stops (0).
 */
public class NestedScrollWebView extends WebView {

	public interface OnScrollListener {
		void onScrollStateChanged(NestedScrollWebView view, int scrollState);

		void onScroll(NestedScrollWebView webView, boolean isTouchScroll, int x, int y, int oldX, int oldY);
	}

	private OnScrollListener mListener;
	private boolean mTouching;
	private boolean mScrolling;
	/**
	 * Runs only once 100 ms pass with no further scroll change.
	 */
	private final Runnable mStopCheck = new Runnable() {
		@Override
		public void run() {
			setScrolling(false);
		}
	};

	public NestedScrollWebView(Context context) {
		super(context);
	}

	public NestedScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mListener = listener;
	}

	public boolean isScrolling() {
		return mScrolling;
	}

	private void setScrolling(boolean scrolling) {
		if (mScrolling != scrolling) {
			mScrolling = scrolling;
			if (mListener != null) {
				mListener.onScrollStateChanged(this, scrolling ? 1 : 0);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Any other action, including up, cancel and a second finger's pointer events, clears the
		// flag.
		mTouching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
		return super.onTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		setScrolling(true);
		// Removing before posting restarts the timer, so rapid scrolling never reports a stop in
		// between.
		removeCallbacks(mStopCheck);
		postDelayed(mStopCheck, 100);
		if (mListener != null) {
			mListener.onScroll(this, mTouching, l, t, oldl, oldt);
		}
	}
}
