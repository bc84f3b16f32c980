package com.sydaria.base.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content and lets a drag from the left edge slide it away. Once the content
 * has left the screen the listener is told, and the activity is closed there.
 */
public class SwipeBackLayout extends FrameLayout {

	public interface OnSwipeBackListener {
		void onSwipeBack();
	}

	private final ViewDragHelper mDragHelper;
	private View mContentView;
	private boolean mEnable = true;
	private boolean mSwipedBack;
	private OnSwipeBackListener mListener;

	public SwipeBackLayout(Context context) {
		super(context);
		mDragHelper = ViewDragHelper.create(this, new DragCallback());
		mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	/** Moves the activity's decor content into this layout. */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		mContentView = content;
		decor.addView(this);
	}

	public void setOnSwipeBackListener(OnSwipeBackListener listener) {
		mListener = listener;
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/** Slides the content out to the right; the listener is told when it has gone. */
	public void scrollToFinishActivity() {
		if (mContentView == null || getWidth() == 0) {
			swipedBack();
			return;
		}
		mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	private void swipedBack() {
		if (!mSwipedBack) {
			mSwipedBack = true;
			if (mListener != null) {
				mListener.onSwipeBack();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mEnable || mContentView == null) {
			return false;
		}
		try {
			return mDragHelper.shouldInterceptTouchEvent(ev);
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable || mContentView == null) {
			return false;
		}
		mDragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return false;
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			if (mEnable && mContentView != null) {
				mDragHelper.captureChildView(mContentView, pointerId);
			}
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			return Math.max(0, Math.min(left, getWidth()));
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Past a third of the width, or flung to the right, the content leaves; otherwise it
			// springs back.
			int width = getWidth();
			boolean out = releasedChild.getLeft() > width / 3 || xvel > mDragHelper.getMinVelocity() * 8;
			mDragHelper.settleCapturedViewAt(out ? width : 0, 0);
			ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			if (left >= getWidth() && getWidth() > 0) {
				swipedBack();
			}
		}
	}
}
