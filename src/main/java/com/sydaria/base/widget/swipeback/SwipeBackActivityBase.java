/*
 * Lets callers reach an activity's swipe-back layout and control swipe-to-close without depending
 * on a concrete activity class.
 */
package com.sydaria.base.widget.swipeback;

public interface SwipeBackActivityBase {
	/**
	 * 获取滑动返回layout
	 * @return
	 */
	public SwipeBackLayout getSwipeBackLayout();
	/**
	 * 滑动finish
	 */
	public void scrollToFinishActivity();

	/**
	 * 设置滑动开启关闭
	 */
	public void setSwipeBackEnable(boolean enable);
}
