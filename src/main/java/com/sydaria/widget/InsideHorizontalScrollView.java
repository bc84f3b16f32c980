/*
 * A horizontal scroller inside a vertically scrolling parent that decides for each gesture which
 * view handles the touches. On down it stops the parent from intercepting. The first move past 5px
 * in either direction sets the mode: a mostly vertical move, or a horizontal move at the scroll
 * end in that direction, hands the gesture to the parent, and any other horizontal move keeps it
 * here. The mode lasts until up or cancel, which reset it and let the parent intercept again.
 */
package com.sydaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 首页内部的横向滑动的ScrollView
 */

public class InsideHorizontalScrollView extends HorizontalScrollView {

    private static final int SCROLL_MODE_IDLE = 0,
                                      SCROLL_MODE_HORIZONTAL = 1,
                                      SCROLL_MODE_VERTICAL = 2;

    /**
     * Holds one of the SCROLL_MODE constants; 0 is SCROLL_MODE_IDLE.
     */
    private int scrollMode;// 0 闲置(idle),1,HorizontalScrollView, 2,ListView

    private float downEventX;
    private float downEventY;
    private boolean isFullScroll = false;
    /**
     * Right-hand scroll limit in pixels, computed on first use as half of the first child's right
     * edge; 0 means not yet computed.
     */
    private int mFullScrollX;

    public InsideHorizontalScrollView(Context context) {
        super(context);
    }

    public InsideHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsideHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollMode = 0;

                downEventX = ev.getRawX();
                downEventY = ev.getRawY();

                isFullScroll = false;// HOR_SCROLL,初始化
                // The parent may not intercept until the gesture's direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if(scrollMode == SCROLL_MODE_HORIZONTAL) { // 在移动条内操作->
                    break;
                } else if(scrollMode == SCROLL_MODE_VERTICAL) {// 外面的view消费
                    // Returning false without calling super gives this view none of the remaining
                    // moves in the gesture.
                    return false;
                } else {
                    float realDifferenceX = Math.abs(ev.getRawX() - downEventX);
                    float realDifferenceY = Math.abs(ev.getRawY() - downEventY);

                    // Example: a move of 12px across and 3px down counts as horizontal; 4px across
                    // and 3px down stays undecided because neither passes 5px.
                    if(realDifferenceX > realDifferenceY && realDifferenceX > 5.0f) { // 水平方向的move,同时DownEvent消费
                        if(mFullScrollX == 0) {// 首次使用时以第一个子view宽度的一半作为滚动的尽头
                            View firstChild = InsideHorizontalScrollView.this.getChildAt(0);
                            mFullScrollX = firstChild.getRight() / 2;
                        }

                        // A finger moving left scrolls toward the limit, and at the limit there is
                        // nothing left to scroll, so the parent takes over; a finger moving right
                        // at scrollX 0 is handled the same way.
                        if(ev.getRawX() < downEventX) {// 判断是否在执行左移
                            isFullScroll = InsideHorizontalScrollView.this.getScrollX() == mFullScrollX;// 是否已滚动到尽头,决定由本view消费还是交给父控件处理
                        } else if(ev.getRawX() > downEventX) {
                            isFullScroll = InsideHorizontalScrollView.this.getScrollX() ==0;//  inside view can't scroll, 也可以用this代替
                        } else {
                            isFullScroll = false;
                        }

                        if(isFullScroll) {// 发现消费不了，直接转给父控件消费
                            scrollMode = SCROLL_MODE_VERTICAL;
                            getParent().requestDisallowInterceptTouchEvent(false);
                            // The mode is now vertical, so later moves return false at the check
                            // above.
                            return super.dispatchTouchEvent(ev);
                        } else {
                            scrollMode = SCROLL_MODE_HORIZONTAL;
                            // 能滚动就自己消费
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else if(realDifferenceY > realDifferenceX && realDifferenceY > 5.0f) {
                        scrollMode = SCROLL_MODE_VERTICAL;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;// view消费不了要别人消费,
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollMode = 0;
                isFullScroll = false;// 不滚动
                // Up and cancel end the gesture, so the parent may intercept again and the next
                // down starts undecided.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

        } return super.dispatchTouchEvent(ev);
    }

}
