/*
 * Builds a vertical white panel that holds a wrap-content-height ViewPager with a circle page
 * indicator centred below it. The constructor creates both children itself. Callers take the pager
 * from getViewPager, give it an adapter, then call bindViewPager with the page count so the
 * indicator follows the pager.
 */
package com.sydaria.widget.viewgridpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.widget.WrapContentHeightViewPager;

public class IconMenuView extends LinearLayout {

	private WrapContentHeightViewPager mViewPager;
	private CirclePageIndicator mIndicator;

	public IconMenuView(Context context) {
		this(context, null);
	}

	public IconMenuView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IconMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		injectIndicator(context);
	}

	private void injectIndicator(Context context) {
		setBackgroundColor(context.getResources().getColor(R.color.white));
		setOrientation(VERTICAL);

		mViewPager = new WrapContentHeightViewPager(context);
		// A fixed id is set because fragment pager adapters add their page fragments to the
		// container by its id.
		mViewPager.setId(R.id.vp_icon_menu_view);
		LayoutParams vpParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mViewPager.setLayoutParams(vpParams);
		addView(mViewPager);

		mIndicator = new CirclePageIndicator(context);
		int padding = DensityUtil.dip2px(context, 10);
		mIndicator.setPadding(padding, 0, padding, 0);
		mIndicator.setFillColor(context.getResources().getColor(R.color.blue_highlight));
		mIndicator.setPageColor(context.getResources().getColor(R.color.color_cccccc));
		mIndicator.setStrokeWidth(0.0f);
		LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		indicatorParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		int margin = DensityUtil.dip2px(context,15);
		indicatorParams.setMargins(0, 0, 0, margin);
		mIndicator.setLayoutParams(indicatorParams);
		addView(mIndicator);
	}

	/**
	 * Links the indicator to the pager on each call; a pageCount of 0 or 1 hides the indicator
	 * with GONE so it takes no space, while 2 or more shows it.
	 */
	public void bindViewPager(int pageCount) {
		if (mIndicator != null) {
			mIndicator.setViewPager(mViewPager);
			if (pageCount > 1) {
				mIndicator.setVisibility(VISIBLE);
			} else {
				mIndicator.setVisibility(GONE);
			}
		}
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}
}
