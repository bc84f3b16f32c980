package com.sydaria.ui.base.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sydaria.widget.recycler.EndlessRecyclerView;

/**
 * Scroll listener that reports each scroll step and the stop of a scroll, with the first and
 * last completely visible positions.
 */
public abstract class BaseRecyclerViewScrollHandler extends RecyclerView.OnScrollListener {

	protected abstract void onScrolling(RecyclerView recyclerView, int dx, int dy,
			int firstCompletelyVisibleItem, int lastCompletelyVisibleItem);

	protected abstract void onScrollStop(RecyclerView recyclerView, int firstCompletelyVisibleItem,
			int lastCompletelyVisibleItem);

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int[] items = getCompletelyVisibleItem(recyclerView);
		onScrolling(recyclerView, dx, dy, items[0], items[1]);
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			int[] items = getCompletelyVisibleItem(recyclerView);
			onScrollStop(recyclerView, items[0], items[1]);
		}
	}

	/** First and last completely visible positions; -1 when not known. */
	public static int[] getCompletelyVisibleItem(RecyclerView recyclerView) {
		RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
		if (lm instanceof LinearLayoutManager) {
			LinearLayoutManager llm = (LinearLayoutManager) lm;
			return new int[]{llm.findFirstCompletelyVisibleItemPosition(), llm.findLastCompletelyVisibleItemPosition()};
		}
		return new int[]{-1, -1};
	}

	/** First and last (partly) visible positions; -1 when not known. */
	public static int[] getVisibleItem(EndlessRecyclerView recyclerView) {
		RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
		if (lm instanceof LinearLayoutManager) {
			LinearLayoutManager llm = (LinearLayoutManager) lm;
			return new int[]{llm.findFirstVisibleItemPosition(), llm.findLastVisibleItemPosition()};
		}
		return new int[]{-1, -1};
	}
}
