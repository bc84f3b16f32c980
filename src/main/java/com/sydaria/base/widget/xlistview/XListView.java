/*
 * Adds pull-to-refresh and load-more to a ListView through a header row and a footer, both driven
 * by the view's own touch and scroll handling. Touch moves near the top resize the header, and on
 * release it either starts a refresh through setRefreshing or collapses. The view registers itself
 * as its own scroll listener, runs the load-more check, then forwards both scroll callbacks to
 * whatever the caller set. mPullRefreshing and mPullLoading are shared between the touch, scroll
 * and stop methods, and no load-more starts while a refresh runs.
 */
package com.sydaria.base.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with pull-down refresh and load-more. Its own header is the first header row. A
 * refresh starts when the header is pulled past its height, or by setRefreshing(); load-more
 * starts when the list comes to rest on its last row, or when the footer is tapped. Each runs
 * its listener once until stopRefresh() / stopLoadMore().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface OnListViewSizeChangedListener {
		void onSizeChanged(int w, int h, int oldw, int oldh);
	}

	/**
	 * The finger's movement is divided by this to damp the pull: a 90 px drag adds 50 px of header
	 * height.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;
	private OnListViewSizeChangedListener mSizeChangedListener;
	private XListViewHeader mHeaderView;
	private XListViewFooter mFooterView;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private boolean mIsFooterReady;
	/**
	 * The raw screen Y of the previous touch event; -1 means no gesture is being tracked.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Goes to super because the override below only stores a listener to forward to, and
		// registering through it would make this view forward scroll events to itself.
		super.setOnScrollListener(this);
		mHeaderView = new XListViewHeader(context);
		// Not selectable, so the header is never picked as a list item.
		addHeaderView(mHeaderView, null, false);
		mFooterView = new XListViewFooter(context);
		// The footer stays hidden until setPullLoadEnable(true) shows it.
		mFooterView.hide();
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after any header the caller added.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mHeaderView.setVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling clears any earlier loading state, so an unfinished load does not keep
			// startLoadMore blocked.
			mPullLoading = false;
			mFooterView.setLoading(false);
			mFooterView.show();
		} else {
			mFooterView.hide();
		}
	}

	/** Hides the footer; load-more stays as it was. */
	public void hideLoadMore() {
		mFooterView.hide();
	}

	public void stopRefresh() {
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

	/** Shows the refreshing header and asks the listener to refresh. */
	public void setRefreshing() {
		if (mPullRefreshing) {
			return;
		}
		mPullRefreshing = true;
		// Opens the header to exactly its content height, the size at which a released pull would
		// have started a refresh.
		mHeaderView.setVisibleHeight(mHeaderView.getContentHeight());
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		// Scrolls to the top so the opened header can be seen.
		setSelection(0);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterView.show();
		mFooterView.setLoading(true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setOnListViewSizeChangedListener(OnListViewSizeChangedListener l) {
		mSizeChangedListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mSizeChangedListener != null) {
			mSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If ACTION_DOWN was not seen, the first event received seeds mLastY so that its delta is
		// zero.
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
			// Acts only at the top of the list when the header is already open or the finger moves
			// down, so an upward move first shrinks an open header before the list scrolls.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				// Example: a visible height of 30 and a delta of +18 give 30 + 18 / 1.8 = 40. An
				// upward delta can go below zero, which setVisibleHeight clamps to 0.
				int height = (int) (mHeaderView.getVisibleHeight() + deltaY / OFFSET_RADIO);
				mHeaderView.setVisibleHeight(height);
				mHeaderView.setState(height > mHeaderView.getContentHeight()
						? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
				setSelection(0);
				// Returns without calling super, so the list does not scroll while the header is
				// being resized.
				return true;
			}
			break;
		// Any other action, such as up or cancel, ends the gesture and settles an open header.
		default:
			mLastY = -1;
			if (!mPullRefreshing && mHeaderView.getVisibleHeight() > 0) {
				// With a 60 dp content height at density 2 (120 px), a release at 121 px refreshes
				// and one at 120 px collapses.
				if (mEnablePullRefresh && mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
					setRefreshing();
				} else {
					mHeaderView.setVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The count comes from the adapter returned by getAdapter, which here includes the header
		// and footer rows. The last test needs at least one data row: with one header, one footer
		// and no data the count is 2, which is not above 2.
		if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
				&& getLastVisiblePosition() >= getAdapter().getCount() - 1
				&& getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
		// The caller's listener is called after the load-more check.
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
