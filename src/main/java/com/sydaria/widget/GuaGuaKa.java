/*
 * Keeps a grey cover bitmap the size of the view, remade on each size change, and draws it over
 * whatever lies beneath. Touches build one path that is stroked onto the cover with a clearing
 * paint, so wiped areas turn transparent. Each finger lift counts the transparent pixels. Once
 * they pass half, the whole cover is cleared, later touches are ignored and the listener hears
 * complete.
 */
package com.sydaria.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Scratch card: a grey cover that the finger wipes away. The listener hears the first wipe, and
 * completion once more than half of the cover is gone.
 */
public class GuaGuaKa extends View {

	public interface OnGuaGuaKaCompleteListener {
		void complete();

		void onFirstWipe();
	}

	/**
	 * A wide, round-ended stroke whose CLEAR mode makes the covered pixels transparent instead of
	 * painting them.
	 */
	private final Paint mWipePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private Bitmap mCover;
	private Canvas mCoverCanvas;
	private OnGuaGuaKaCompleteListener mListener;
	private boolean mWiped;
	private boolean mComplete;

	public GuaGuaKa(Context context) {
		this(context, null);
	}

	public GuaGuaKa(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWipePaint.setStyle(Paint.Style.STROKE);
		mWipePaint.setStrokeCap(Paint.Cap.ROUND);
		mWipePaint.setStrokeJoin(Paint.Join.ROUND);
		// 40 dp converted to pixels.
		mWipePaint.setStrokeWidth(40 * context.getResources().getDisplayMetrics().density);
		mWipePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	public void setOnGuaGuaKaCompleteListener(OnGuaGuaKaCompleteListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero side cannot make a bitmap, so any earlier cover stays.
		if (w > 0 && h > 0) {
			// A new cover discards all earlier wiping.
			mCover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCoverCanvas = new Canvas(mCover);
			mCoverCanvas.drawColor(Color.LTGRAY);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true even while idle, so the gesture stays with this view.
		if (mCover == null || mComplete) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The path is never reset, so each move redraws every stroke so far; clearing the same
			// pixels twice changes nothing.
			mPath.moveTo(event.getX(), event.getY());
			if (!mWiped) {
				mWiped = true;
				if (mListener != null) {
					mListener.onFirstWipe();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mPath.lineTo(event.getX(), event.getY());
			mCoverCanvas.drawPath(mPath, mWipePaint);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			checkComplete();
			break;
		}
		return true;
	}

	private void checkComplete() {
		int w = mCover.getWidth();
		int h = mCover.getHeight();
		int[] pixels = new int[w * h];
		mCover.getPixels(pixels, 0, w, 0, 0, w, h);
		int cleared = 0;
		for (int p : pixels) {
			if (p == 0) {
				cleared++;
			}
		}
		// Strictly more than half: on a 100x100 cover, 5001 cleared pixels complete it and 5000 do
		// not.
		if (cleared * 2 > pixels.length) {
			mComplete = true;
			// Clears whatever cover is left, so the whole area shows.
			mCoverCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			invalidate();
			if (mListener != null) {
				mListener.complete();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCover != null) {
			canvas.drawBitmap(mCover, 0, 0, null);
		}
	}
}
