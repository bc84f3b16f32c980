/*
 * Spins a 270-degree arc once a second. startAnimation records the start time. Each draw derives
 * the angle from the elapsed time and requests another frame while running. Detaching from the
 * window stops the loop.
 */
package com.dorsaza.iou.ui.circularprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载对话框中的转圈进度：一段圆弧绕中心旋转
 */
public class CircularProgressView extends View {

    private static final long TURN_MS = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private long startTime;
    private boolean running;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF1E88E5);
    }

    public void startAnimation() {
        startTime = System.currentTimeMillis();
        running = true;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Elapsed time modulo 1000 ms maps to 0 to 360 degrees; for example, 250 ms in gives 90.
        float angle = (System.currentTimeMillis() - startTime) % TURN_MS * 360f / TURN_MS;
        canvas.drawArc(bounds, angle, 270, false, paint);
        // Without this flag the view would request frames forever; onDetachedFromWindow clears it
        // to end the loop.
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
