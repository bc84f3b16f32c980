/*
 * Stand-in for PhotoDraweeView (me.relex.photodraweeview), which no registry serves: a Fresco
 * SimpleDraweeView that zooms. Pinching scales the image between 1x and 3x, a double tap
 * switches between 1x and 2x, and other taps go to the double-tap listener set on it.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {

	private static final float MAX_SCALE = 3f;

	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	private GestureDetector.OnDoubleTapListener mDoubleTapListener;
	private float mScale = 1f;

	public PhotoDraweeView(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}
		});
		mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return mDoubleTapListener != null && mDoubleTapListener.onSingleTapConfirmed(e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (mDoubleTapListener == null || !mDoubleTapListener.onDoubleTap(e)) {
					setScale(mScale > 1f ? 1f : 2f);
				}
				return true;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return mDoubleTapListener != null && mDoubleTapListener.onDoubleTapEvent(e);
			}
		});
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				setScale(mScale * detector.getScaleFactor());
				return true;
			}
		});
	}

	/** A new image of this size was loaded: it is shown unzoomed. */
	public void update(int imageInfoWidth, int imageInfoHeight) {
		setScale(1f);
	}

	public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
		mDoubleTapListener = listener;
	}

	private void setScale(float scale) {
		mScale = Math.max(1f, Math.min(MAX_SCALE, scale));
		setScaleX(mScale);
		setScaleY(mScale);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}
}
