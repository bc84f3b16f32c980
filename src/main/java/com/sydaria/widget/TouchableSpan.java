package com.sydaria.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable span in a text colour of its own on a background colour, without an underline.
 */
public abstract class TouchableSpan extends ClickableSpan {

	private final int mTextColor;
	private final int mBackgroundColor;

	public TouchableSpan(int textColor, int backgroundColor) {
		mTextColor = textColor;
		mBackgroundColor = backgroundColor;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(mTextColor);
		ds.bgColor = mBackgroundColor;
		ds.setUnderlineText(false);
	}
}
