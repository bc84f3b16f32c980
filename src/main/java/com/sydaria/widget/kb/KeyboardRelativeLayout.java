/*
 * Same keyboard detection as the LinearLayout variant, for a RelativeLayout. onLayout compares
 * each bottom edge against the largest one seen to set SHOW or HIDE. onDraw hands the state to the
 * listener only when it changed since the last delivery.
 */
package com.sydaria.widget.kb;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @类描述：监听键盘状态变化的监听
 */

public class KeyboardRelativeLayout extends RelativeLayout {

    private boolean mHasInit;
    private boolean mHasKeyboard;
    private int     mHeight;
    private KeyboardState lastState = KeyboardState.KEYBOARD_STATE_INIT;
    private KeyboardState curState  = KeyboardState.KEYBOARD_STATE_INIT;
    private KeyboardChangeListener mListener;

    public KeyboardRelativeLayout(Context context) {
        super(context);
        // Drawing is enabled in every constructor because the listener is called from onDraw,
        // which a layout otherwise skips.
        setWillNotDraw(false);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setOnKeyboardStateListener(KeyboardChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!mHasInit) {
            mHasInit = true;
            mHeight = bottom;
            curState = KeyboardState.KEYBOARD_STATE_INIT;
        } else {
            mHeight = mHeight < bottom ? bottom : mHeight;
        }

        if (mHasInit && mHeight > bottom) {  //键盘显示了
            mHasKeyboard = true;
            curState = KeyboardState.KEYBOARD_STATE_SHOW;
        }

        // This check excludes the one above: that one needs a bottom below the maximum, this one a
        // bottom equal to it, and only after a SHOW has set mHasKeyboard.
        if (mHasInit && mHasKeyboard && mHeight == bottom) {//键盘收缩了
            mHasKeyboard = false;
            curState = KeyboardState.KEYBOARD_STATE_HIDE;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Delivery waits for the draw pass, so several layouts between two draws yield at most one
        // callback, carrying the final state.
        if (mListener != null && lastState != curState) {
            lastState = curState;
            mListener.onKeyboardStateChange(curState);
        }
    }
}
