/*
 * TextView that draws a one-pixel rectangle border in its last int text color, then draws the text
 * on top.
 */
package com.sydaria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 带边框的TextView
 */

public class BorderTextView extends AppCompatTextView {
    private int mColor;
    private static final int STROKE_WIDTH = 1;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only colors passed through this int overload are remembered. Otherwise mColor stays 0 and
     * the border uses the Paint's default color.
     */
    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        mColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final Paint paint = new Paint();
        if (mColor != 0) {
            paint.setColor(mColor);
        }
        // The right and bottom lines are inset by STROKE_WIDTH so they stay inside the bounds; for
        // example, a width of 100 puts the right edge at x=99.
        canvas.drawLine(0 , 0, getWidth() - STROKE_WIDTH, 0, paint);
        canvas.drawLine(0, 0, 0, getHeight() - STROKE_WIDTH, paint);
        canvas.drawLine(getWidth() - STROKE_WIDTH, 0, getWidth() - STROKE_WIDTH, getHeight() - STROKE_WIDTH, paint);
        canvas.drawLine(0, getHeight() - STROKE_WIDTH, getWidth() - STROKE_WIDTH, getHeight() - STROKE_WIDTH, paint);
        super.onDraw(canvas);
    }
}
