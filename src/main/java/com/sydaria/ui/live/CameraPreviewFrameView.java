/*
 * Acts as the live stream preview surface and turns touches into two callbacks for a single
 * listener. A single tap is passed on as the raw event, which the header comment says is used for
 * focus. A two-finger pinch is passed on as the detector's scale factor. Both callbacks do nothing
 * and report the event as not handled while no listener is set. A touch goes to the tap detector
 * first and reaches the pinch detector only if the tap detector does not consume it.
 */
package com.sydaria.ui.live;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 推流预览的GL视图：单击交给监听者（对焦），双指缩放把缩放比例交给监听者
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    /**
     * Each callback's return value becomes the detector's "handled" result, which feeds back into
     * onTouchEvent.
     */
    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        boolean onZoomValueChanged(float factor);
    }

    private Listener mListener;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public CameraPreviewFrameView(Context context) {
        this(context, null);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With no listener this returns false, so a tap is not consumed and the event
                // still goes on to the scale detector.
                return mListener != null && mListener.onSingleTapUp(e);
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the ratio of the current finger span to the previous one; fingers
                // spreading from 200 to 210 pixels give 1.05. If this returns false the detector
                // keeps the old span, so the next factor is measured from the last accepted event.
                return mListener != null && mListener.onZoomValueChanged(detector.getScaleFactor());
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees the event only when the gesture detector did not consume it, so
        // a tap the listener handled never reaches the pinch logic.
        if (!mGestureDetector.onTouchEvent(event)) {
            return mScaleDetector.onTouchEvent(event);
        }
        return true;
    }
}
