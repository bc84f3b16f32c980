/*
 * Moves each page vertically by its height times its offset and fades it, so pages come and go
 * from below.
 */
package com.sydaria.base.widget.flashview.effect;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 右下角进入
 */
public class InRightDownTransformer implements ViewPager.PageTransformer {
	@Override
	public void transformPage(View view, float position) {
		int pageHeight = view.getHeight();
		if (position < -1) {
			view.setAlpha(1);
			view.setTranslationY(0.0f);
		} else if (position <= 0) {
			// At -0.5 the page rises half its height with alpha 0.5; at 0.5 it drops half its
			// height.
			view.setTranslationY(pageHeight * position);
			view.setAlpha(1 + position);
		} else if (position <= 1) {
			view.setTranslationY(view.getHeight() * position);
			view.setAlpha(1 - position);
		} else {
			view.setTranslationY(0.0f);
			view.setAlpha(1);
		}
	}
}
