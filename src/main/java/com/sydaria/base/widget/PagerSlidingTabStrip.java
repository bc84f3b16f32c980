/*
 * setViewPager hooks an inner listener onto the pager and builds one equal-width TextView tab per
 * page title. The pager's callbacks then drive two pieces of state, each passed on to an optional
 * delegate. The scroll position and its fraction place the line, and the selected index sets the
 * text colours. onDraw reads the current tab's edges, blends them toward the next tab by the
 * fraction, and draws the line along the bottom. setViewPager must run before
 * notifyDataSetChanged, which reads mPager.
 */
package com.sydaria.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page title of a ViewPager, with a line under the selected tab. Tapping a
 * tab shows its page; paging moves the line and colours the selected tab.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout mTabsContainer;
	private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Registered with the pager in setViewPager; outside listeners go through
	 * setOnPageChangeListener and are called after the strip updates.
	 */
	private final PageListener mPageListener = new PageListener();
	private ViewPager mPager;
	private ViewPager.OnPageChangeListener mDelegatePageListener;
	/**
	 * The page the pager is scrolled from, and in the next field how far toward the next page (0
	 * to 1); both are used only to draw the line.
	 */
	private int mCurrentPosition;
	private float mCurrentPositionOffset;
	/**
	 * Index whose tab gets mSelectedTextColor; it can differ from mCurrentPosition during a swipe.
	 */
	private int mSelectedPosition;
	private int mTextColor = 0xff666666;
	private int mSelectedTextColor = 0xff14a1e8;
	private int mIndicatorHeight;
	private int mIndicatorPaddingLeft;
	private int mIndicatorPaddingRight;
	private boolean mIndicatorWrapContent;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport so the tabs share the full width when they fit.
		setFillViewport(true);
		// Lets onDraw run so the line gets painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 2 dp line height.
		mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
		// The line colour follows the selected text colour, here and in setSelectedTextColor.
		mIndicatorPaint.setColor(mSelectedTextColor);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.addOnPageChangeListener(mPageListener);
		// Starts from the pager's current page so the right tab is coloured first.
		mSelectedPosition = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mDelegatePageListener = listener;
	}

	/** Rebuilds the tabs from the pager's titles. */
	public void notifyDataSetChanged() {
		mTabsContainer.removeAllViews();
		// A pager without an adapter gives no tabs.
		int count = mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			// Copied into a final local so each click listener keeps its own index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(mPager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// Zero width with weight 1 gives every tab an equal share.
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
		updateTabStyles();
	}

	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
		updateTabStyles();
	}

	public void setSelectedTextColor(int color) {
		mSelectedTextColor = color;
		mIndicatorPaint.setColor(color);
		updateTabStyles();
	}

	/** True: the line is as wide as the tab's text; false: as wide as the tab. */
	public void setIndicatorWrapContent(boolean wrapContent) {
		mIndicatorWrapContent = wrapContent;
		invalidate();
	}

	public void setIndicatorPaddingLeft(int padding) {
		mIndicatorPaddingLeft = padding;
		invalidate();
	}

	public void setIndicatorPaddingRight(int padding) {
		mIndicatorPaddingRight = padding;
		invalidate();
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setTextColor(i == mSelectedPosition ? mSelectedTextColor : mTextColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mTabsContainer.getChildCount() == 0) {
			return;
		}
		float[] line = lineOf(mCurrentPosition);
		// Blends only when a next tab exists: tabs at [0, 100] and [100, 220] with offset 0.5 give
		// a line from 50 to 160.
		if (mCurrentPositionOffset > 0 && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
			float[] next = lineOf(mCurrentPosition + 1);
			line[0] += (next[0] - line[0]) * mCurrentPositionOffset;
			line[1] += (next[1] - line[1]) * mCurrentPositionOffset;
		}
		int height = getHeight();
		// The paddings inset the ends; the line fills the bottom mIndicatorHeight pixels.
		canvas.drawRect(line[0] + mIndicatorPaddingLeft, height - mIndicatorHeight,
				line[1] - mIndicatorPaddingRight, height, mIndicatorPaint);
	}

	private float[] lineOf(int position) {
		TextView tab = (TextView) mTabsContainer.getChildAt(position);
		float left = tab.getLeft();
		float right = tab.getRight();
		if (mIndicatorWrapContent) {
			// With wrap content the line spans the text width centred in the tab: a tab from 0 to
			// 200 with text 80 wide gives 60 to 140.
			float textWidth = tab.getPaint().measureText(tab.getText().toString());
			float center = (left + right) / 2;
			left = center - textWidth / 2;
			right = center + textWidth / 2;
		}
		return new float[]{left, right};
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Stored and redrawn on every frame of a swipe so the line follows the finger.
			mCurrentPosition = position;
			mCurrentPositionOffset = positionOffset;
			invalidate();
			if (mDelegatePageListener != null) {
				mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			mCurrentPosition = position;
			mCurrentPositionOffset = 0;
			// Recolours the tabs, after the offset above is reset to 0 so the line rests on the
			// page.
			setSelectedPosition(position);
			View tab = mTabsContainer.getChildAt(position);
			if (tab != null) {
				// Scrolls so the tab is centred: a strip 400 wide and a tab at 500 with width 100
				// give x 350; the scroll view clamps values out of range.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
			if (mDelegatePageListener != null) {
				mDelegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mDelegatePageListener != null) {
				mDelegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
