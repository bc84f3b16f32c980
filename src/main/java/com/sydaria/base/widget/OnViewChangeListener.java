package com.sydaria.base.widget;

/**
 * Told by MyScrollLayout which page is now shown.
 */
public interface OnViewChangeListener {
	void OnViewChange(int view);
}
