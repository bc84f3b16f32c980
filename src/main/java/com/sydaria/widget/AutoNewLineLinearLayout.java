package com.sydaria.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sydaria.base.widget.AutoWrapLinearLayout;

/**
 * Lays its children out left to right, starting a new line when one does not fit.
 */
public class AutoNewLineLinearLayout extends AutoWrapLinearLayout {

	public AutoNewLineLinearLayout(Context context) {
		super(context);
	}

	public AutoNewLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
