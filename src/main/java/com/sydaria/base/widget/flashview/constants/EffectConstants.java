/*
 * Eight int codes, one per page transition effect, written in hex but running 0 through 7 so each
 * code stays distinct.
 */
package com.sydaria.base.widget.flashview.constants;

public class EffectConstants {

	/**
	 * 手风琴
	 */
	public static final int ACCORDTION_EFFECT = 0x000;
	/**
	 * 立体效果
	 */
	public static final int CUBE_EFFECT = 0x001;
	/**
	 * 默认效果
	 */
	public static final int DEFAULT_EFFECT = 0x002;
	/**
	 * 渐显渐消
	 */
	public static final int DEPTH_PAGE_EFFECT = 0x003;
	/**
	 * 右下角进入
	 */
	public static final int IN_RIGHT_DOWN_EFFECT = 0x004;
	/**
	 * 右上角进入
	 */
	public static final int IN_RIGHT_UP_EFFECT = 0x005;
	/**
	 * 旋转效果
	 */
	public static final int ROTATE_EFFECT = 0x006;
	/**
	 * 缩放效果
	 */
	public static final int ZOOM_OUT_PAGE_EFFECT = 0x007;
}
