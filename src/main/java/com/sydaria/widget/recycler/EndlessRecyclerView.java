/*
 * Wraps the given adapter in WrapAdapter, which orders its rows as headers, the adapter's items,
 * footers, and then one load-more row while loading more is enabled and there are items. An
 * observer on the inner adapter passes its change events on, shifted by the header count, and
 * keeps the empty view in step. When scrolling stops with the last row laid out, checkLoadMore
 * sets mLoadingMore and calls onLoadMore. No further request goes out until loadMoreComplete;
 * after noMoreLoading, none goes out until refresh.
 */
package com.sydaria.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.sydaria.widget.refresh.MaterialRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header and footer views around its adapter's items and a load-more row at
 * the end. Coming to rest on the last row asks the LoadingListener for more, once, until
 * loadMoreComplete() (more may follow) or noMoreLoading() (the list has ended). A pull on the
 * enclosing MaterialRefreshLayout asks it to refresh; pull2RefreshComplete() ends that pull.
 */
public class EndlessRecyclerView extends RecyclerView {

	public interface LoadingListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Headers and footers use the base value plus their index, so each one gets its own view type
	 * and holder. The inner adapter's view types must stay below 100000, or onCreateViewHolder
	 * mistakes them for these rows.
	 */
	private static final int TYPE_HEADER = 100000;
	private static final int TYPE_FOOTER = 200000;
	private static final int TYPE_LOAD_MORE = 300000;

	private final List<View> mHeaderViews = new ArrayList<View>();
	private final List<View> mFootViews = new ArrayList<View>();
	private final EndlessRecyclerFootView mLoadMoreView;
	private LoadingListener mLoadingListener;
	private WrapAdapter mWrapAdapter;
	private View mEmptyView;
	private boolean mLoadingMoreEnabled = true;
	private boolean mLoadingMore;
	private boolean mNoMore;

	/**
	 * This observer is registered on the inner adapter in setAdapter.
	 */
	private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			mWrapAdapter.notifyDataSetChanged();
			checkEmpty();
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			// Inner positions are shifted past the headers to become wrapper positions.
			mWrapAdapter.notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			mWrapAdapter.notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
			// When the inserted count equals the whole count, the adapter has just gone from empty
			// to non-empty, so the load-more row now exists at the last wrapper position.
			if (mLoadingMoreEnabled && mWrapAdapter.mAdapter.getItemCount() == itemCount) {
				mWrapAdapter.notifyItemInserted(mWrapAdapter.getItemCount() - 1);
			}
			checkEmpty();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			mWrapAdapter.notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
			// The adapter has just become empty, so the load-more row is gone. getItemCount no
			// longer counts it, which makes its old index equal to the current count, e.g. 1 with
			// one header and no footers.
			if (mLoadingMoreEnabled && mWrapAdapter.mAdapter.getItemCount() == 0) {
				mWrapAdapter.notifyItemRemoved(mWrapAdapter.getItemCount());
			}
			checkEmpty();
		}

		@Override
		public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
			// A move is handled as a full change instead of being mapped.
			mWrapAdapter.notifyDataSetChanged();
		}
	};

	public EndlessRecyclerView(Context context) {
		this(context, null);
	}

	public EndlessRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EndlessRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mLoadMoreView = new EndlessRecyclerFootView(context);
		// The footer starts in its completed state, not in its loading state.
		mLoadMoreView.setLoadMoreComplete();
	}

	public void addHeaderView(View view) {
		mHeaderViews.add(view);
		// Without this notification, a header added after setAdapter would not appear until the
		// next change.
		if (mWrapAdapter != null) {
			mWrapAdapter.notifyDataSetChanged();
		}
	}

	public int getHeadersCount() {
		return mHeaderViews.size();
	}

	public void addFootView(View view) {
		mFootViews.add(view);
		if (mWrapAdapter != null) {
			mWrapAdapter.notifyDataSetChanged();
		}
	}

	/** view is shown instead of this list while the adapter has no items. */
	public void setEmptyView(View view) {
		mEmptyView = view;
		checkEmpty();
	}

	public void setLoadingListener(LoadingListener listener) {
		mLoadingListener = listener;
	}

	public void setLoadingMoreEnabled(boolean enabled) {
		mLoadingMoreEnabled = enabled;
		if (!enabled) {
			// Disabling resets the footer, but mLoadingMore is left as it was.
			mLoadMoreView.setLoadMoreComplete();
		}
	}

	public void loadMoreComplete() {
		mLoadingMore = false;
		mNoMore = false;
		mLoadMoreView.setLoadMoreComplete();
	}

	public void noMoreLoading() {
		mLoadingMore = false;
		mNoMore = true;
		mLoadMoreView.setNoMore();
	}

	public void pull2RefreshComplete() {
		ViewParent parent = getParent();
		if (parent instanceof MaterialRefreshLayout) {
			((MaterialRefreshLayout) parent).finishRefresh();
		}
	}

	/** Starts over: the list may load more again and the listener is asked to refresh. */
	public void refresh() {
		mNoMore = false;
		if (mLoadingListener != null) {
			mLoadingListener.onRefresh();
		}
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mWrapAdapter != null) {
			// The old inner adapter is unregistered so its events stop reaching the wrapper.
			mWrapAdapter.mAdapter.unregisterAdapterDataObserver(mDataObserver);
		}
		mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(mDataObserver);
		}
		// RecyclerView is given the wrapper, so getAdapter returns the wrapper, not the adapter
		// passed in.
		super.setAdapter(mWrapAdapter);
		checkEmpty();
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (state == SCROLL_STATE_IDLE) {
			checkLoadMore();
		}
	}

	private void checkLoadMore() {
		if (mLoadingListener == null || !mLoadingMoreEnabled || mLoadingMore || mNoMore || mWrapAdapter == null
				|| mWrapAdapter.mAdapter.getItemCount() == 0) {
			return;
		}
		View last = getChildAt(getChildCount() - 1);
		// The request fires when the last laid-out child is at or past the wrapper's final row.
		if (last != null && getChildAdapterPosition(last) >= mWrapAdapter.getItemCount() - 1) {
			// The flag is set before the callback, so another idle scroll state cannot ask a
			// second time.
			mLoadingMore = true;
			mLoadMoreView.setLoading();
			mLoadingListener.onLoadMore();
		}
	}

	private void checkEmpty() {
		if (mEmptyView != null && mWrapAdapter != null) {
			// Emptiness counts only the inner adapter's items, so an empty list hides its headers
			// and footers too.
			boolean empty = mWrapAdapter.mAdapter.getItemCount() == 0;
			mEmptyView.setVisibility(empty ? VISIBLE : GONE);
			setVisibility(empty ? GONE : VISIBLE);
		}
	}

	private static class SimpleHolder extends ViewHolder {
		SimpleHolder(View itemView) {
			super(itemView);
		}
	}

	private class WrapAdapter extends Adapter<ViewHolder> {
		final Adapter mAdapter;

		WrapAdapter(Adapter adapter) {
			mAdapter = adapter;
		}

		private boolean hasLoadMoreRow() {
			return mLoadingMoreEnabled && mAdapter.getItemCount() > 0;
		}

		@Override
		public int getItemCount() {
			// Example: 1 header, 10 items, 1 footer and loading enabled give 13 rows; with 0 items
			// they give 2.
			return mHeaderViews.size() + mAdapter.getItemCount() + mFootViews.size() + (hasLoadMoreRow() ? 1 : 0);
		}

		@Override
		public int getItemViewType(int position) {
			int headers = mHeaderViews.size();
			int items = mAdapter.getItemCount();
			if (position < headers) {
				return TYPE_HEADER + position;
			}
			if (position < headers + items) {
				return mAdapter.getItemViewType(position - headers);
			}
			if (position < headers + items + mFootViews.size()) {
				return TYPE_FOOTER + position - headers - items;
			}
			return TYPE_LOAD_MORE;
		}

		@Override
		public long getItemId(int position) {
			int inner = position - mHeaderViews.size();
			// Headers, footers and the load-more row have no stable id.
			return inner >= 0 && inner < mAdapter.getItemCount() ? mAdapter.getItemId(inner) : NO_ID;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The largest base is tested first, because each later test uses >= and would also
			// match the larger ranges.
			if (viewType >= TYPE_LOAD_MORE) {
				return new SimpleHolder(mLoadMoreView);
			}
			if (viewType >= TYPE_FOOTER) {
				// The same footer or header instance is returned each time, taken out of any
				// previous parent first.
				return new SimpleHolder(detached(mFootViews.get(viewType - TYPE_FOOTER)));
			}
			if (viewType >= TYPE_HEADER) {
				return new SimpleHolder(detached(mHeaderViews.get(viewType - TYPE_HEADER)));
			}
			return mAdapter.onCreateViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			int inner = position - mHeaderViews.size();
			// Only inner rows are bound; header, footer and load-more views are shown as they are.
			if (inner >= 0 && inner < mAdapter.getItemCount()) {
				mAdapter.onBindViewHolder(holder, inner);
			}
		}

		private View detached(View view) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			// RecyclerView needs its own LayoutParams type, so the view gets full width and keeps
			// any height it already had.
			if (view.getLayoutParams() == null || !(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
				view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						view.getLayoutParams() == null ? ViewGroup.LayoutParams.WRAP_CONTENT : view.getLayoutParams().height));
			}
			return view;
		}
	}
}
