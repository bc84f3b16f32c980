/*
 * After the list draws its rows, draws on top the header of the section that holds the first
 * visible adapter row. The header view comes from the adapter and is reused until the section
 * changes. When the next row starts a new section, the pinned header moves up by as much as that
 * row overlaps it.
 */
package com.sydaria.widget.pinnedlist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView of a SectionedBaseAdapter whose top shows the header of the section being read,
 * until the next header pushes it up.
 */
public class PinnedHeaderListView extends ListView {

	private SectionedBaseAdapter mAdapter;
	private View mHeader;
	/**
	 * -1 means no header has been built yet, which forces one on the next draw.
	 */
	private int mHeaderSection = -1;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any other kind of adapter turns the pinned header off.
		mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		mHeader = null;
		mHeaderSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mAdapter == null || mAdapter.getCount() == 0 || getChildCount() == 0) {
			return;
		}
		// The list's own header views come before the adapter's rows, so positions are shifted.
		// While one of them is at the top, nothing is pinned.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (first < 0) {
			return;
		}
		int section = mAdapter.getSectionForPosition(first);
		if (section != mHeaderSection || mHeader == null) {
			// The old header is passed back for reuse.
			mHeader = mAdapter.getSectionHeaderView(section, mHeader, this);
			mHeaderSection = section;
			mHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The header is laid out at the top but never added as a child; it is only drawn by
			// hand below.
			mHeader.layout(0, 0, getWidth(), mHeader.getMeasuredHeight());
		}
		float offset = 0;
		if (first + 1 < mAdapter.getCount() && mAdapter.isSectionHeader(first + 1) && getChildCount() > 1) {
			int nextTop = getChildAt(1).getTop();
			// With a 40 px header and the next row's top at 25, the offset is -15 and the header
			// slides up. With the top at 40 or more, it stays at 0.
			offset = Math.min(0, nextTop - mHeader.getMeasuredHeight());
		}
		canvas.save();
		canvas.translate(0, offset);
		mHeader.draw(canvas);
		canvas.restore();
	}
}
