package com.sydaria.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Plain spinner a layout can show while something loads.
 */
public class LoadingBar extends ProgressBar {

	public LoadingBar(Context context) {
		super(context);
	}

	public LoadingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
