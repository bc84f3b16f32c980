/*
 * Turns off suggestions and reports every context-menu action as handled without passing it on, so
 * cut, copy and paste never run.
 */
package com.sydaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText without the copy/paste menu: text can only be typed.
 */
public class NullMenuEditText extends EditText {

	public NullMenuEditText(Context context) {
		super(context);
	}

	public NullMenuEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isSuggestionsEnabled() {
		return false;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Not calling super leaves the text and clipboard untouched.
		return true;
	}
}
