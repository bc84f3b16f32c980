/*
 * Reserves 1 pixel below each row except adapter position 0 and paints a light grey line in that
 * gap, spanning the list between its left and right padding.
 */
package com.sydaria.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One-pixel line under each row of a list, except under the first row (the header).
 */
public class FirstItemNoDividerDecoration extends RecyclerView.ItemDecoration {

	private final Paint mPaint = new Paint();

	public FirstItemNoDividerDecoration(Context context) {
		mPaint.setColor(0xffebebeb);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Rows at adapter position 0 get no bottom offset, so no gap opens under the first row.
		outRect.set(0, 0, 0, parent.getChildAdapterPosition(view) == 0 ? 0 : 1);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (parent.getChildAdapterPosition(child) != 0) {
				// The line is drawn at the child's laid-out bottom and ignores any translation.
				c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
						child.getBottom() + 1, mPaint);
			}
		}
	}
}
