/*
 * Splits a flat item list into pages of column × row items and supplies one fragment per page,
 * which the subclass builds from that page's slice.
 */
package com.sydaria.widget.viewgridpager;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sydaria.base.tools.logger.Logger;

import java.util.ArrayList;

/*
 * 九宫格，需求：任意的m*n。
 */
public abstract class ViewGridPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<?> mData;
	private final int mRow;
	private final int mColumn;
	private int mPageCount;
	private int mMaxOnePager;

	public ViewGridPagerAdapter(FragmentManager fm, ArrayList<?> list, int column, int row) {
		super(fm);
		mColumn = column;
		mRow = row;
		setData(list);
	}

	/**
	 * Recomputes page capacity and count as a ceiling division, e.g. 10 items at 4 × 2 gives
	 * capacity 8 and 2 pages; an empty list gives 0 pages. A column or row of 0 makes the modulo
	 * throw ArithmeticException, and this method does not call notifyDataSetChanged itself.
	 */
	public void setData(ArrayList<?> list) {
		mData = list;
		mMaxOnePager = mColumn * mRow;
		int size = mData.size();
		if (size % mMaxOnePager == 0) {
			mPageCount = size / mMaxOnePager;
		} else {
			mPageCount = size / mMaxOnePager + 1;
		}
	}

	@Override
	public Fragment getItem(int position) {
		int size = mData.size();
		int remain = size % mMaxOnePager;
		int start = position * mMaxOnePager;
		int end;
		// Only the last page can be partial: with 10 items and capacity 8, page 1 runs from 8 to
		// 10, and when the size divides evenly the last page is full.
		if (position == mPageCount - 1) {
			if (remain == 0) {
				end = start + mMaxOnePager;
			} else {
				end = start + remain;
			}
		} else {
			end = start + mMaxOnePager;
		}
		// Copies the sublist so each fragment gets its own list rather than a view backed by
		// mData.
		ArrayList<?> list = new ArrayList<>(mData.subList(start, end));
		return newInstant(list);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		try {
			super.restoreState(state, loader);
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
	}

	@Override
	public int getCount() {
		return mPageCount;
	}

	protected abstract Fragment newInstant(ArrayList<?> list);
}
