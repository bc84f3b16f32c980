/*
 * Reserves mSize pixels to the right of each item and fills the gap with a band running the list's
 * height less its top and bottom padding. The Builder sets the colour and thickness, by default
 * light grey and 1 pixel. Unlike the horizontal divider, this one has no per-item test, so the
 * last item gets a line too.
 */
package com.sydaria.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Line of a given colour and thickness right of each item of a horizontal list.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Paint mPaint = new Paint();
	private final int mSize;

	private VerticalDividerItemDecoration(Builder builder) {
		mPaint.setColor(builder.color);
		mSize = builder.size;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Only the right edge is offset, so items sit mSize pixels apart.
		outRect.set(0, 0, mSize, 0);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// Adding translationX keeps the line next to an item that is moving during an
			// animation.
			int left = child.getRight() + (int) child.getTranslationX();
			c.drawRect(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
		}
	}

	public static class Builder {
		private int color = 0xffebebeb;
		private int size = 1;

		public Builder(Context context) {
		}

		public Builder color(int color) {
			this.color = color;
			return this;
		}

		public Builder size(int size) {
			this.size = size;
			return this;
		}

		public VerticalDividerItemDecoration build() {
			return new VerticalDividerItemDecoration(this);
		}
	}
}
