/*
 * Infers soft-keyboard visibility from this layout's own height and reports changes to a
 * KeyboardChangeListener. onLayout records the largest bottom edge seen. It sets SHOW when the
 * current bottom is smaller, and HIDE when the bottom returns to that maximum after a SHOW. onDraw
 * then delivers the state only when it differs from the last one delivered, so INIT is never
 * reported.
 */
package com.sydaria.widget.kb;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * @类描述：监听键盘状态变化的监听
 */

public class KeyboardLinearLayout extends LinearLayout {

    private boolean mHasInit;
    private boolean mHasKeyboard;
    private int     mHeight;
    private KeyboardState lastState = KeyboardState.KEYBOARD_STATE_INIT;
    private KeyboardState curState  = KeyboardState.KEYBOARD_STATE_INIT;

    private KeyboardChangeListener mListener;

    public KeyboardLinearLayout(Context context) {
        this(context, null);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);//必须加，否则不执行onDraw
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
            // The reference height only grows, so a layout shrunk by the keyboard never lowers it.
            // Example: 1920 first, then 1100 with the keyboard gives SHOW, then 1920 again gives
            // HIDE.
            mHeight = mHeight < bottom ? bottom : mHeight;
        }

        if (mHasInit && mHeight > bottom) {  //键盘显示了
            mHasKeyboard = true;
            curState = KeyboardState.KEYBOARD_STATE_SHOW;
        } else if (mHasInit && mHasKeyboard && mHeight == bottom) {//键盘收缩了
            mHasKeyboard = false;
            curState = KeyboardState.KEYBOARD_STATE_HIDE;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mListener != null && lastState != curState) {
            lastState = curState;
            mListener.onKeyboardStateChange(curState);
        }
    }

    /**
     * 返回键盘是否打开
     * @return
     */
    public boolean isShow(){
        // Reads the state from the latest layout, which onDraw may not yet have delivered to the
        // listener.
        return curState == KeyboardState.KEYBOARD_STATE_SHOW;
    }
}
