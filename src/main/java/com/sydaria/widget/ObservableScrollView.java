/*
 * ScrollView that forwards every scroll offset and detects when a scroll has come to rest. After a
 * finger lifts, a task polls getScrollY every mNewCheck ms and calls onScrollStop once two
 * readings match. Meanwhile onScrollChanged forwards each change to onScroll.
 */
package com.sydaria.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private Callbacks mListener;
    private Runnable mScrollerTask;
    private int mPositionOrc;
    private boolean mDownTouch = false;
    /**
     * Polling interval in milliseconds for stop detection.
     */
    private int mNewCheck = 50;

    @SuppressWarnings("deprecation")
    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();

    }

    public ObservableScrollView(Context context) {
        // Chains to the three-argument constructor with null attributes and style 0, so initialize
        // runs whichever constructor is used.
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initialize() {
        mScrollerTask = new Runnable() {
            public void run() {

                int newPosition = getScrollY();
                // A stop is declared when the offset did not change over one interval; e.g. lift
                // at 300, 340 after 50 ms reschedules, and 340 again 50 ms later reports
                // onScrollStop(340).
                if (mPositionOrc - newPosition == 0) {// has stopped

                    if (mListener != null) {
                        mListener.onScrollStop(newPosition);
                    }
                } else {
                    mPositionOrc = getScrollY();
                    ObservableScrollView.this.postDelayed(mScrollerTask, mNewCheck);
                }
            }
        };
    }

    private void startScrollerTask() {
        mPositionOrc = getScrollY();
        postDelayed(mScrollerTask, mNewCheck);
    }

    public void setCallbacks(Callbacks listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 抬起时触发点击并开始检测滚动是否停止
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                if (mDownTouch) {
                    mDownTouch = false;
                    // A click is performed only for an up that follows a down seen by this view.
                    performClick();
                }
                startScrollerTask();
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 keeps the ScrollView from auto-scrolling to bring a focused child on screen.
        return 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScroll(getScrollY());
        }
    }

    public interface Callbacks {

        public void onScrollStop(int pos);

        public void onScroll(int scrollY);
    }
}
