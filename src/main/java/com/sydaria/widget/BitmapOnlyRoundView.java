/*
 * Draws a held bitmap as a circle. setImageBitmap stores the bitmap and asks for a redraw. onDraw
 * scales a clamped shader so the bitmap covers the view, then paints the largest centred circle
 * with it.
 */
package com.sydaria.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a bitmap cropped to a circle filling the view.
 */
public class BitmapOnlyRoundView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap mBitmap;

	public BitmapOnlyRoundView(Context context) {
		super(context);
	}

	public BitmapOnlyRoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without a bitmap there is nothing to shade, and a zero width would make the scale and
		// the circle empty.
		if (mBitmap == null || getWidth() == 0) {
			return;
		}
		BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// The larger ratio makes the bitmap cover both sides, anchored at the top left. For
		// example, a 100x50 bitmap in a 200x200 view scales by max(2, 4) = 4, to 400x200.
		float scale = Math.max((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
		matrix.setScale(scale, scale);
		shader.setLocalMatrix(matrix);
		mPaint.setShader(shader);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
	}
}
