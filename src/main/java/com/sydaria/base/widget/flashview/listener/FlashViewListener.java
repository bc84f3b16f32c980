/*
 * Callback for clicks on a slide, given the tapped slide's position.
 */
package com.sydaria.base.widget.flashview.listener;

public interface FlashViewListener {
	/**
	 * 广告图点击回调
	 * @param position
	 */
	void onFlashClick(int position);
}
