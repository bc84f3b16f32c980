/*
 * Stand-in for the Umeng share SDK's frame animation view (not served): draws one frame, scaled
 * to the width.
 */
package com.umeng.socialize.view.frame.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.util.List;

/**
 * Draws the frame picked by setFrame, index taken modulo the frame count, at the fixed width with
 * height in proportion.
 */
public class FrameAnimationView extends View {
    private final int width;
    private final List<Bitmap> frames;
    private int index;

    public FrameAnimationView(Context context, int width, List<Bitmap> frames) {
        super(context);
        this.width = width;
        this.frames = frames;
    }

    public void setFrame(int index) {
        this.index = index;
        invalidate();
    }

    private Bitmap current() {
        return frames.isEmpty() ? null : frames.get(index % frames.size());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap b = current();
        int height = b == null || b.getWidth() == 0 ? width : width * b.getHeight() / b.getWidth();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap b = current();
        if (b != null) canvas.drawBitmap(b, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }
}
