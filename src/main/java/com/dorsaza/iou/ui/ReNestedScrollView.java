/*
 * Tells a listener when the scroll offset reaches the height of a header view and when it moves
 * back above it. The header is the first child of the scrolled content, or the content itself when
 * that is not a ViewGroup or has no children.
 */
package com.dorsaza.iou.ui;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可固定头部的滚动视图：滚过头部（第一个子布局中的第一个视图）的高度时通知 onFix，
 * 回到头部以内时通知 onReset
 */
public class ReNestedScrollView extends NestedScrollView {

    public interface OnFixHeadListener {
        void onFix();

        void onReset();
    }

    private OnFixHeadListener fixHeadListener;
    private boolean fixed;

    public ReNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFixHeadListener(OnFixHeadListener listener) {
        this.fixHeadListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (fixHeadListener == null || getChildCount() == 0) {
            return;
        }
        View content = getChildAt(0);
        View head = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                ? ((ViewGroup) content).getChildAt(0) : content;
        boolean pastHead = t >= head.getHeight();
        // The listener is called only when the state changes, so for a 200 px header onFix fires
        // once at t = 200 and onReset fires once at t = 199.
        if (pastHead != fixed) {
            fixed = pastHead;
            if (fixed) {
                fixHeadListener.onFix();
            } else {
                fixHeadListener.onReset();
            }
        }
    }
}
