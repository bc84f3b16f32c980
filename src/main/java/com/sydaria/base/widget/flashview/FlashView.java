/*
 * Layers a ViewPager of images loaded through FrescoTools, a row of dots and a caption in one
 * FrameLayout. setImageUris copies the URIs, installs a new adapter, rebuilds one dot per image
 * and restarts the timer. The page-change listener and the color and dot-type setters call
 * updateIndicator, which repaints the dots and picks the caption for the current page. While the
 * view is attached, a main-thread Handler reposts mTurnRunnable every 4 seconds; each run advances
 * one page and wraps back to the first. BannerPager can block finger swipes, but the timer keeps
 * turning pages.
 */
package com.sydaria.base.widget.flashview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydaria.base.widget.flashview.listener.FlashViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of images that turns to the next one every few seconds, with one dot per image and an
 * optional caption per image. Tapping an image tells the listener its position.
 */
public class FlashView extends FrameLayout {

	public enum DotType {
		DOT_OVAL, DOT_RECT
	}

	public enum Position {
		POSITION_LEFT, POSITION_CENTER, POSITION_RIGHT
	}

	/** Caption of one image. */
	public class TitleDes {
		public String title;

		public TitleDes(String title) {
			this.title = title;
		}
	}

	/**
	 * Delay in milliseconds between automatic turns, and also before the first turn after
	 * setImageUris or attach.
	 */
	private static final long INTERVAL = 4000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * A private copy of the URIs, so changes the caller later makes to its list do not reach the
	 * adapter until setImageUris runs again.
	 */
	private final List<String> mImageUris = new ArrayList<String>();
	/**
	 * The caller's list is kept as given, not copied; captions are matched to pages by index.
	 */
	private List<TitleDes> mTitles;
	private BannerPager mPager;
	private LinearLayout mDotLayout;
	private TextView mTitleView;
	private FlashViewListener mListener;
	private int mSelectedColor = Color.WHITE;
	private int mUnselectedColor = Color.GRAY;
	private DotType mDotType = DotType.DOT_OVAL;

	private final Runnable mTurnRunnable = new Runnable() {
		@Override
		public void run() {
			// With zero or one image there is nothing to turn to, but the runnable still reposts
			// itself, so turning resumes once more images are set.
			if (mImageUris.size() > 1) {
				// The modulo wraps to the start: with 3 images, page 2 goes to (2 + 1) % 3 = 0.
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImageUris.size());
			}
			// The runnable reposts itself, so the loop continues until removeCallbacks runs in
			// setImageUris or onDetachedFromWindow.
			mHandler.postDelayed(this, INTERVAL);
		}
	};

	public FlashView(Context context) {
		this(context, null);
	}

	public FlashView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlashView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPager = new BannerPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTitleView = new TextView(context);
		mTitleView.setTextColor(Color.WHITE);
		mTitleView.setSingleLine();
		int pad = dp(8);
		mTitleView.setPadding(pad, pad, pad, pad);
		mTitleView.setVisibility(GONE);
		// The caption sits bottom-left and the dots bottom-right. Both are added after the pager,
		// so they draw on top of it.
		addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.LEFT));
		mDotLayout = new LinearLayout(context);
		mDotLayout.setPadding(pad, pad, pad, pad);
		addView(mDotLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
		// Manual swipes and timer turns both end here, which keeps the dots and the caption in
		// step with the page.
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
	}

	public void setImageUris(List<String> imageUris) {
		mImageUris.clear();
		if (imageUris != null) {
			mImageUris.addAll(imageUris);
		}
		// A new adapter makes the pager drop its old pages and start again at page 0, which
		// updateIndicator(0) below matches.
		mPager.setAdapter(new BannerAdapter());
		mDotLayout.removeAllViews();
		for (int i = 0; i < mImageUris.size(); i++) {
			View dot = new View(getContext());
			// Each dot is a 7dp square with a 4dp gap on its left; updateIndicator gives it its
			// shape and color.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.leftMargin = dp(4);
			mDotLayout.addView(dot, lp);
		}
		// With one image or none, the dot row is hidden.
		mDotLayout.setVisibility(mImageUris.size() > 1 ? VISIBLE : GONE);
		updateIndicator(0);
		// Removing before posting keeps only one turn pending, so repeated calls do not make the
		// banner turn faster.
		mHandler.removeCallbacks(mTurnRunnable);
		mHandler.postDelayed(mTurnRunnable, INTERVAL);
	}

	public void setDesTitleList(List<TitleDes> titles) {
		mTitles = titles;
		updateIndicator(mPager.getCurrentItem());
	}

	public void setOnPageClickListener(FlashViewListener listener) {
		mListener = listener;
	}

	public void setSelectedColor(int color) {
		mSelectedColor = color;
		updateIndicator(mPager.getCurrentItem());
	}

	public void setUnselectedColor(int color) {
		mUnselectedColor = color;
		updateIndicator(mPager.getCurrentItem());
	}

	public void setDotType(DotType dotType) {
		mDotType = dotType;
		updateIndicator(mPager.getCurrentItem());
	}

	public void setDotPosition(Position position) {
		LayoutParams lp = (LayoutParams) mDotLayout.getLayoutParams();
		// A null position falls through to Gravity.RIGHT, the same as POSITION_RIGHT.
		lp.gravity = Gravity.BOTTOM | (position == Position.POSITION_LEFT ? Gravity.LEFT
				: position == Position.POSITION_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT);
		mDotLayout.setLayoutParams(lp);
	}

	/** False keeps the banner on its page whatever the finger does. */
	public void setIsScrollable(boolean scrollable) {
		mPager.scrollable = scrollable;
	}

	/**
	 * Each dot gets its own new GradientDrawable because each needs its own color. A position past
	 * the last dot leaves every dot unselected.
	 */
	private void updateIndicator(int position) {
		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(mDotType == DotType.DOT_OVAL ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
			d.setColor(i == position ? mSelectedColor : mUnselectedColor);
			mDotLayout.getChildAt(i).setBackgroundDrawable(d);
		}
		// Captions are optional per page. If the list is shorter than the number of pages, pages
		// past its end hide the caption.
		if (mTitles != null && position < mTitles.size()) {
			mTitleView.setText(mTitles.get(position).title);
			mTitleView.setVisibility(VISIBLE);
		} else {
			mTitleView.setVisibility(GONE);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer, so no turns are queued while the view is off the window.
		mHandler.removeCallbacks(mTurnRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first avoids a second pending turn when attach follows a setImageUris call that
		// already posted one.
		mHandler.removeCallbacks(mTurnRunnable);
		mHandler.postDelayed(mTurnRunnable, INTERVAL);
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	private static class BannerPager extends ViewPager {
		boolean scrollable = true;

		BannerPager(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// Returning false from both touch methods means the pager never starts a drag.
			// setCurrentItem from the timer still turns pages.
			return scrollable && super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return scrollable && super.onTouchEvent(ev);
		}
	}

	private class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mImageUris.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			SimpleDraweeView image = new SimpleDraweeView(container.getContext());
			container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Passes the pager's current pixel size along with the URI to FrescoTools.load.
			FrescoTools.load(image, mImageUris.get(position), container.getWidth(), container.getHeight());
			// position is captured per page, so the listener receives the 0-based index of the
			// image that was tapped.
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onFlashClick(position);
					}
				}
			});
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Each page object is the image view itself, as isViewFromObject's identity check
			// expects.
			container.removeView((View) object);
		}
	}
}
