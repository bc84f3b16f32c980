package com.sydaria.widget.kb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports the back key pressed while the soft keyboard is up (which the keyboard
 * would otherwise take for itself).
 */
public class KeyPreImeEditText extends EditText {

	public interface OnKeyListener2Keyboard {
		void onKeyBack();
	}

	private OnKeyListener2Keyboard mListener;

	public KeyPreImeEditText(Context context) {
		super(context);
	}

	public KeyPreImeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyPreImeEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(OnKeyListener2Keyboard listener) {
		mListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mListener != null) {
			mListener.onKeyBack();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
