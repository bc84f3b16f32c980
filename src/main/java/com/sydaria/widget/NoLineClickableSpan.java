/*
 * Clickable span that forwards a tap to an optional listener and draws its text in the paint's
 * link colour without underline.
 */
package com.sydaria.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span drawn without an underline; a tap goes to its IOnNoLineTextClick.
 */
public class NoLineClickableSpan extends ClickableSpan {

	public interface IOnNoLineTextClick {
		void onClick();
	}

	private IOnNoLineTextClick mListener;

	public void setOnNoLineTextClick(IOnNoLineTextClick listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View widget) {
		// With no listener set, a tap does nothing.
		if (mListener != null) {
			mListener.onClick();
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The link colour is kept; only the underline is turned off.
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false);
	}
}
