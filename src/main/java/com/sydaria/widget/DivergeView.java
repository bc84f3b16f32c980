/*
 * Animates pictures rising from the bottom centre. startDiverges asks the provider for a bitmap
 * and records it with its start time and a random sway. Each onDraw places every live item by the
 * fraction of the two-second flight it has used, drops finished items, and schedules another frame
 * while any remain. setEndPoint can be called at any time and also redirects items already in
 * flight.
 */
package com.sydaria.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sends pictures (hearts) from the bottom centre up to an end point along a swaying path, fading
 * as they go. The provider turns each startDiverges argument into its picture.
 */
public class DivergeView extends View {

	public interface DivergeViewProvider {
		Bitmap getBitmap(Object obj);
	}

	/**
	 * Flight time in milliseconds; an item's progress t is its elapsed time divided by this.
	 */
	private static final long DURATION = 2000;

	private final List<Item> mItems = new ArrayList<Item>();
	private final android.graphics.Paint mPaint = new android.graphics.Paint();
	private DivergeViewProvider mProvider;
	/**
	 * Stays at the top left corner (0, 0) until setEndPoint is called.
	 */
	private PointF mEndPoint = new PointF();

	public DivergeView(Context context) {
		super(context);
	}

	public DivergeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDivergeViewProvider(DivergeViewProvider provider) {
		mProvider = provider;
	}

	public void setEndPoint(PointF endPoint) {
		mEndPoint = endPoint;
	}

	public void startDiverges(Object obj) {
		if (mProvider == null) {
			return;
		}
		Bitmap bitmap = mProvider.getBitmap(obj);
		if (bitmap != null) {
			// Sway lies in [-1, 1): its sign picks the side of the sideways bulge and its size the
			// strength.
			mItems.add(new Item(bitmap, System.currentTimeMillis(), (float) (Math.random() * 2 - 1)));
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = System.currentTimeMillis();
		Iterator<Item> it = mItems.iterator();
		while (it.hasNext()) {
			Item item = it.next();
			float t = (now - item.start) / (float) DURATION;
			if (t >= 1) {
				it.remove();
				continue;
			}
			float startX = getWidth() / 2f;
			float startY = getHeight();
			// A straight line plus a sine bulge that is zero at both ends and widest halfway. With
			// width 400, sway 0.5 and t 0.5, the bulge adds 0.5 * 100 * 1 = 50 px.
			float x = startX + (mEndPoint.x - startX) * t + item.sway * getWidth() / 4f * (float) Math.sin(t * Math.PI);
			float y = startY + (mEndPoint.y - startY) * t;
			// Opacity falls linearly from 255 at the start to 0 at the end.
			mPaint.setAlpha((int) (255 * (1 - t)));
			// The bitmap's bottom centre sits on the computed point.
			canvas.drawBitmap(item.bitmap, x - item.bitmap.getWidth() / 2f, y - item.bitmap.getHeight(), mPaint);
		}
		// Frames keep coming only while an item is still flying.
		if (!mItems.isEmpty()) {
			postInvalidateOnAnimation();
		}
	}

	private static class Item {
		final Bitmap bitmap;
		final long start;
		final float sway;

		Item(Bitmap bitmap, long start, float sway) {
			this.bitmap = bitmap;
			this.start = start;
			this.sway = sway;
		}
	}
}
