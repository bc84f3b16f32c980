/*
 * The Builder collects a colour and a thickness (by default light grey and 1 pixel). The
 * decoration reserves mSize pixels under each row for which hasDivider is true and fills that gap
 * with a band between the list's left and right padding. getItemOffsets and onDraw both ask
 * hasDivider, so the reserved space and the painted line stay paired.
 */
package com.sydaria.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Line of a given colour and thickness under each row of a vertical list.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Paint mPaint = new Paint();
	private final int mSize;

	private HorizontalDividerItemDecoration(Builder builder) {
		mPaint.setColor(builder.color);
		mSize = builder.size;
	}

	/** Whether the row gets a line; every row does here. */
	protected boolean hasDivider(int position) {
		return true;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, 0, hasDivider(parent.getChildAdapterPosition(view)) ? mSize : 0);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (hasDivider(parent.getChildAdapterPosition(child))) {
				// Adding translationY makes the line follow a row while the row is moved by an
				// animation.
				int top = child.getBottom() + (int) child.getTranslationY();
				c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
			}
		}
	}

	public static class Builder {
		/**
		 * These defaults apply when color or size is never called.
		 */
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

		public HorizontalDividerItemDecoration build() {
			return new HorizontalDividerItemDecoration(this);
		}
	}
}
