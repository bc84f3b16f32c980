/*
 * An inner vertical LinearLayout holds the header, the content and the footer. Every addView
 * override inserts before the footer, so the header stays first and the footer last. Moves at the
 * top grow the header, and releasing it past its content height calls onRefresh. Scrolling down to
 * the bottom or tapping the footer calls onLoadMore. mPullRefreshing and mPullLoading stay set
 * until stopRefresh or stopLoadMore, and load-more is refused while either is set.
 */
package com.sydaria.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sydaria.base.widget.xlistview.XListViewFooter;
import com.sydaria.base.widget.xlistview.XListViewHeader;

/**
 * ScrollView with the pull-down refresh of XListView. The single child of the layout is shown
 * between the refresh header and a load-more footer; scrolling to the end asks for more while
 * load-more is enabled.
 */
public class XScrollView extends ScrollView {

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface OnYScrollListener {
		void onScrollY(int scrollY);
	}

	/**
	 * Pull damping: the header grows by the finger distance divided by 1.8, so a 90 px pull adds
	 * 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private XListViewHeader mHeaderView;
	private XListViewFooter mFooterView;
	private LinearLayout mLayout;
	private IXScrollViewListener mListener;
	private OnYScrollListener mYScrollListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	/**
	 * -1 marks no tracked touch; it is reset on release so the next gesture starts fresh.
	 */
	private float mLastY = -1;

	public XScrollView(Context context) {
		super(context);
		init(context);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setFillViewport(true);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mHeaderView = new XListViewHeader(context);
		mFooterView = new XListViewFooter(context);
		// Load-more is off by default, so the footer starts hidden.
		mFooterView.hide();
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mLayout.addView(mHeaderView);
		mLayout.addView(mFooterView);
		// super.addView bypasses the overrides below, which would otherwise try to insert mLayout
		// into itself.
		super.addView(mLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** The layout's child goes between header and footer. */
	@Override
	public void addView(View child) {
		addContent(child);
	}

	@Override
	public void addView(View child, int index) {
		addContent(child);
	}

	@Override
	public void addView(View child, android.view.ViewGroup.LayoutParams params) {
		addContent(child);
	}

	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		addContent(child);
	}

	private void addContent(View child) {
		// Index childCount - 1 is just before the footer; any layout params from the caller are
		// replaced.
		mLayout.addView(child, mLayout.getChildCount() - 1,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Collapses a partly pulled header.
			mHeaderView.setVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Clears the loading flag and the footer spinner whether enabling or disabling.
		mPullLoading = false;
		mFooterView.setLoading(false);
		if (enable) {
			mFooterView.show();
		} else {
			mFooterView.hide();
		}
	}

	public void stopRefresh() {
		// Guarded so a call with no refresh running changes nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			mHeaderView.setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setLoading(false);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderView.setRefreshTime(time);
	}

	public void setIXScrollViewListener(IXScrollViewListener l) {
		mListener = l;
	}

	public void setOnYScrollListener(OnYScrollListener l) {
		mYScrollListener = l;
	}

	private void startRefresh() {
		mPullRefreshing = true;
		// Holds the header open at its full content height while refreshing.
		mHeaderView.setVisibleHeight(mHeaderView.getContentHeight());
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Blocks repeat calls from scroll events while a load runs, and blocks loading during a
		// refresh.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterView.setLoading(true);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Gives a start point when no ACTION_DOWN was seen for this gesture.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only at the very top, and only when pulling down or when the header is already open,
			// so an open header can also be pushed back closed.
			if (mEnablePullRefresh && !mPullRefreshing && getScrollY() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				int height = (int) (mHeaderView.getVisibleHeight() + deltaY / OFFSET_RADIO);
				mHeaderView.setVisibleHeight(height);
				mHeaderView.setState(height > mHeaderView.getContentHeight()
						? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
				// Consumes the move so the ScrollView does not scroll while the header resizes.
				return true;
			}
			break;
		// Any other action, including ACTION_UP and ACTION_CANCEL, ends the pull.
		default:
			mLastY = -1;
			if (!mPullRefreshing && mHeaderView.getVisibleHeight() > 0) {
				// A release past the content height starts a refresh; otherwise the header snaps
				// shut.
				if (mEnablePullRefresh && mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
					startRefresh();
				} else {
					mHeaderView.setVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mYScrollListener != null) {
			// t is the new vertical scroll offset.
			mYScrollListener.onScrollY(t);
		}
		// Only on downward scrolls that reach the end, where the visible bottom meets the inner
		// layout's height.
		if (t > oldt && t + getHeight() >= mLayout.getHeight()) {
			startLoadMore();
		}
	}
}
