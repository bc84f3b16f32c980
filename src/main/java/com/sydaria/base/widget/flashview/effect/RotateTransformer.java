/*
 * Shrinks pages within one page of centre to 1 minus the distance and spins them 360 degrees times
 * the offset. Pages further away get no change here and keep the transform they last received.
 */
package com.sydaria.base.widget.flashview.effect;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * 旋转效果
 */
public class RotateTransformer implements ViewPager.PageTransformer {
	@Override
	public void transformPage(View view, float position) {
		if (position < -1) {
			// 页面在左侧屏幕外，不做变换
		} else if (position <= 0) {
            ViewHelper.setScaleX(view, 1 + position);
            ViewHelper.setScaleY(view, 1 + position);
            // At -0.5 the page is half size and rotated -180 degrees; at 0 it is full size and
            // upright.
            ViewHelper.setRotation(view, 360 * position);
		} else if (position <= 1) {
            ViewHelper.setScaleX(view, 1 - position);
            ViewHelper.setScaleY(view, 1 - position);
            ViewHelper.setRotation(view, 360 * position);
		}
	}
}
