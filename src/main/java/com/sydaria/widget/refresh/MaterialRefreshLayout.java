/*
 * At inflation, takes the first child as the scrolling content and adds a 56 dp header above it,
 * hidden until a pull starts. Touches are taken over only when the child is already at its top and
 * the finger has moved down past the touch slop. The child and header then follow half the
 * finger's distance. A release beyond the header height calls autoRefresh, which holds the child
 * at header height and sets mRefreshing, blocking new pulls until finishRefresh moves it back.
 */
package com.sydaria.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import android.widget.FrameLayout;

import com.sydaria.widget.recycler.EndlessRecyclerView;

/**
 * Pull-to-refresh frame around one scrolling child. Pulling the child down from its top past
 * the header's height and letting go refreshes: the MaterialRefreshListener is told, or, without
 * one, an EndlessRecyclerView child refreshes itself. finishRefresh() puts the child back.
 */
public class MaterialRefreshLayout extends FrameLayout {

	private final int mTouchSlop;
	private final int mHeadHeight;
	private MaterialHeadView mHeadView;
	private MaterialRefreshListener mListener;
	private View mChild;
	private boolean mRefreshing;
	private boolean mPulling;
	private float mDownY;
	private float mDistance;

	public MaterialRefreshLayout(Context context) {
		this(context, null);
	}

	public MaterialRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeadHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only a child present at inflation becomes the content; children added in code later are
		// ignored.
		mChild = getChildAt(0);
		mHeadView = new MaterialHeadView(getContext());
		// The header is added after the child, so the FrameLayout draws it on top.
		addView(mHeadView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeadHeight));
		mHeadView.setVisibility(GONE);
	}

	public void setMaterialRefreshListener(MaterialRefreshListener listener) {
		mListener = listener;
	}

	/** Shows the header and refreshes, as a completed pull does. */
	public void autoRefresh() {
		if (mRefreshing || mChild == null) {
			return;
		}
		// The flag is set first, so a second call returns at once and interception stays off.
		mRefreshing = true;
		moveTo(mHeadHeight);
		mHeadView.onBegin(this);
		mHeadView.onRefreshing(this);
		if (mListener != null) {
			mListener.onRefresh(this);
		} else if (mChild instanceof EndlessRecyclerView) {
			((EndlessRecyclerView) mChild).refresh();
		}
	}

	public void finishRefresh() {
		if (!mRefreshing) {
			return;
		}
		mRefreshing = false;
		moveTo(0);
		mHeadView.onComplete(this);
		if (mListener != null) {
			mListener.onFinish();
		}
	}

	private void moveTo(float distance) {
		mDistance = distance;
		mChild.setTranslationY(distance);
		mHeadView.setVisibility(distance > 0 ? VISIBLE : GONE);
		// At distance 0 the header sits a full header height above, out of sight; at the header
		// height it is fully shown.
		mHeadView.setTranslationY(distance - mHeadHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled() || mChild == null || mRefreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - mDownY > mTouchSlop
				&& !mChild.canScrollVertically(-1)) {
			mPulling = true;
			mHeadView.onBegin(this);
		}
		// Returning true takes the gesture from the child, so later events arrive in onTouchEvent.
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mPulling) {
			return super.onTouchEvent(ev);
		}
		// Halving adds resistance: a 200 px drag moves the child 100 px.
		float distance = Math.max(0, (ev.getY() - mDownY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveTo(distance);
			mHeadView.onPull(this, distance / mHeadHeight);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			mHeadView.onRelease(this, mDistance / mHeadHeight);
			// The test is strictly greater, so at density 2 the header is 112 px and the finger
			// must travel more than 224 px.
			if (mDistance > mHeadHeight) {
				autoRefresh();
			} else {
				moveTo(0);
			}
			break;
		}
		return true;
	}
}
