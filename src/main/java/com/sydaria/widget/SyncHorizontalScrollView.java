package com.sydaria.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Horizontal strip of tabs with a left and a right arrow that show only while there is more of
 * the strip to scroll to on that side.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View mContent;
	private ImageView mLeftImage;
	private ImageView mRightImage;
	private int mWindowWidth;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSomeParam(View content, ImageView leftImage, ImageView rightImage, Activity context) {
		mContent = content;
		mLeftImage = leftImage;
		mRightImage = rightImage;
		mWindowWidth = context.getResources().getDisplayMetrics().widthPixels;
		updateArrows(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateArrows(l);
	}

	private void updateArrows(int scrollX) {
		if (mContent == null) {
			return;
		}
		if (mLeftImage != null) {
			mLeftImage.setVisibility(scrollX > 0 ? VISIBLE : GONE);
		}
		if (mRightImage != null) {
			mRightImage.setVisibility(mContent.getMeasuredWidth() - scrollX > mWindowWidth ? VISIBLE : GONE);
		}
	}
}
