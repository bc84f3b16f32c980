/*
 * Builds a horizontal tab strip: a RelativeLayout holding one row of equal-width TextView tabs,
 * with a coloured bar drawn under the selected tab in onDraw. setItems builds the row; when a
 * second strip is passed, it copies the titles, listener and position into that strip and points
 * each strip at the other. After that, a tab click, setCurrentItem or a ViewPager page selection
 * on either strip restyles and repositions the indicator of both. The bar's side insets come from
 * the measured title width, and that work waits for a layout pass if the tab has no width yet.
 * Only the selected position is saved and restored with the view state.
 */
package com.sydaria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.TextViewUtils;
import com.sydaria.utils.Functions;

/**
 * 可与另一个选项卡联动的选项卡
 */
public class PagerSwitchTabStickyStrip extends RelativeLayout {

	/** 居中对齐 */
	public static final int GRAVITY_CENTER = 0x000000;
	/** 居两边 */
	public static final int GRAVITY_NARROW = 0x000001;

	private String[] mItems;
	private LinearLayout mTabLayout;

	/**
	 * The starting value is replaced in the constructor by 8dp converted to pixels; the bar is
	 * drawn this many pixels tall at the bottom of the strip.
	 */
	private int indicatorHeight = 4;
	/**
	 * Distances from the selected tab's left and right edges to the bar's ends, set in
	 * setIndicatorPadding and clamped to zero or more.
	 */
	private int indicatorPaddingLeft, indicatorPaddingRight;
	private int mIndicatorColor;
	private Paint rectPaint;

	/**
	 * Read both when tabs are created and when the indicator is placed, so a change only shows on
	 * tabs built after it.
	 */
	private int mTitleGravity; // 标题样式，默认居中
	private int currentPosition;// 当前选中的位置
	/**
	 * Stays zero until setItems gets a non-empty array, and onDraw draws nothing while it is zero.
	 */
	private int tabCount;
	/**
	 * 联动标识
	 */
	private PagerSwitchTabStickyStrip mLinkageSticky;
	private OnSwitchTabListener mListener;

	public PagerSwitchTabStickyStrip(Context context) {
		this(context, null);
	}

	public PagerSwitchTabStickyStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSwitchTabStickyStrip(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		// A ViewGroup skips its own onDraw by default, so without this the indicator would never
		// be painted.
		setWillNotDraw(false);

		indicatorHeight = DensityUtil.dip2px(context, 8);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PagerSwitchTabStickyStrip, defStyle, 0);
		// 索引 1：标题样式；索引 0：指示条颜色
		if (a.hasValue(1)) {
			// With no attribute the field keeps its default of 0, which equals GRAVITY_CENTER.
			mTitleGravity = a.getInt(1, GRAVITY_CENTER);
		}
		mIndicatorColor = a.getColor(0,
				context.getResources().getColor(R.color.blue_highlight));
		a.recycle();

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 设置选项卡
	 * 
	 * @param items 标题数组
	 * @param linkage 上层或是下层选项卡  （这两个选项卡之间需要搭配使用）
	 * @param listener
	 */
	public void setItems(String[] items, PagerSwitchTabStickyStrip linkage, OnSwitchTabListener listener) {
		setItems(items, linkage, 0, listener);
	}
	
	/**
	 * 设置选项卡
	 * 
	 * @param items 标题数组
	 * @param linkage 上层或是下层选项卡  （这两个选项卡之间需要搭配使用）
	 * @param currentPosition 当前选中位置
	 * @param listener
	 */
	public void setItems(String[] items, PagerSwitchTabStickyStrip linkage, int currentPosition, OnSwitchTabListener listener) {
		// Old tabs are removed first, so repeated calls rebuild rather than append. On a null or
		// empty array both this strip and the linked one are hidden and no fields change.
		this.removeAllViews();
		if (items == null || items.length == 0) {
			this.setVisibility(View.GONE);
			if (linkage != null) {
				linkage.setVisibility(View.GONE);
			}
			return;
		}
		this.setVisibility(View.VISIBLE);
		this.mItems = items;
		this.tabCount = items.length;
		this.mListener = listener;
		this.mLinkageSticky = linkage;
		this.currentPosition = currentPosition;

		initializeChild();

		// The linked strip gets the same array and listener, and its own link is set back to this
		// strip, so the pairing works in both directions. It keeps its own title gravity.
		if (linkage != null) {
			linkage.mItems = items;
			linkage.tabCount = items.length;
			linkage.mListener = this.mListener;
			linkage.mLinkageSticky = this;
			linkage.currentPosition = currentPosition;

			linkage.removeAllViews();
			linkage.initializeChild();
		}
	}

	/**
	 * Has an effect only if called before setItems, because createText reads the gravity when it
	 * builds each tab.
	 */
	public void setTitleGravity(int titleGravity) {
		mTitleGravity = titleGravity;
	}

	private void initializeChild() {

		final int size = mItems.length;

		// 选项标题
		mTabLayout = new LinearLayout(getContext());
		// Tabs take ids 0 to size-1, so the row's id of size differs from every tab id.
		mTabLayout.setId(size);
		RelativeLayout.LayoutParams lineLayoutparams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mTabLayout.setLayoutParams(lineLayoutparams);

		for (int i = 0; i < size; i++) {
			String item = mItems[i];
			mTabLayout.addView(createText(i, item)); // 创建选项
		}
		// Once the row is attached, invalidateTabStyle marks the current tab as activated and
		// updateIndicator places the bar under it.
		addView(mTabLayout, lineLayoutparams);

		invalidateTabStyle();

		updateIndicator();
	}

	/**
	 * 设置所管理ViewPager
	 */
	public void setupViewPager(ViewPager pager) {
		// Only page selection is handled; scroll offsets are ignored, so the bar jumps to the new
		// tab instead of sliding. The listener is never removed.
		if (pager != null) {
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {
				}

				/**
				 * This method will be invoked when a new page becomes selected.
				 * Animation is not necessarily complete.
				 * 
				 * @param position
				 *            : Position index of the new selected page.
				 */
				@Override
				public void onPageSelected(int position) {
					invalidateWhenTabChanged(position);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
			});
		}
	}

	/**
	 * Changes the selection on both strips without calling the listener.
	 */
	public void setCurrentItem(int currentPosition) {
		invalidateWhenTabChanged(currentPosition);
	}

	/**
	 * 当选项卡切换时，需要实时调整样式（字体样式、选项过渡样式、选项大小等）
	 * 
	 * @param newTab
	 */
	private boolean invalidateWhenTabChanged(int newTab) {
		// Both strips get the new position before either restyles, so they stay in step. Only this
		// strip's restyle result is returned.
		currentPosition = newTab;
		if (mLinkageSticky != null) {
			mLinkageSticky.currentPosition = newTab;
		}
		boolean isInvalidate = invalidateTabStyle();
		if (mLinkageSticky != null) {
			mLinkageSticky.invalidateTabStyle();
		}

		updateIndicator();
		if (mLinkageSticky != null) {
			mLinkageSticky.updateIndicator();
		}
		return isInvalidate;
	}

	/**
	 * 选中后，选项卡的文字颜色有变化
	 * 
	 * 若数据改变返回true；若数据未改变返回false
	 */
	private boolean invalidateTabStyle() {
		// If the target tab is already activated, nothing is recoloured and false is returned;
		// OnTabClick relies on this so clicking the current tab does not report a switch. An index
		// with no child also returns false. Example: with tab 0 active, selecting 1 activates and
		// highlights tab 1, greys tab 0, and returns true.
		if (mTabLayout != null) {
			TextView selectTextView = (TextView) mTabLayout
					.getChildAt(currentPosition);
			if (selectTextView != null && !selectTextView.isActivated()) { // 若未选中
				final int childCount = mTabLayout.getChildCount();
				for (int i = 0; i < childCount; i++) {
					TextView temp = (TextView) mTabLayout.getChildAt(i);
					temp.setActivated((i == currentPosition) ? true : false);
					temp.setTextColor((currentPosition == i) ? temp.getContext().getResources().getColor(R.color.blue_highlight) : temp.getContext().getResources().getColor(R.color.title_color));
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 指示条随选项随标题发生变化
	 */
	private void updateIndicator() {
		View currentTabView = mTabLayout.getChildAt(currentPosition);
		if (currentTabView instanceof TextView) {
			final TextView textView = (TextView) currentTabView;
			final int titleWidth = TextViewUtils.getTextWidthHeight(textView,
					textView.getText().toString())[0];// 显示的文字宽度
			final int tabWidth = textView.getWidth();
			// Before the first layout the width is zero, so placement waits for a global layout.
			// The listener removes itself, so it runs only once, using the title width measured
			// now.
			if (tabWidth == 0) {
				textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						setIndicatorPadding(textView, titleWidth);
					}
				});
			} else {
				setIndicatorPadding(textView, titleWidth);
			}
		}
	}

	/**
	 * Example: centred, a 300px tab with a 100px title gives left = right = 100. Narrow, tab 0
	 * with 120px right padding gives left = 300-100-120 = 80 and right = 120, so the bar sits
	 * under the right-aligned text. Tab 1 is the mirror image, and positions 2 and up get 0 and 0,
	 * a full-width bar.
	 */
	private void setIndicatorPadding(TextView textView, int titleWidth) {
		final int tabWidth = textView.getWidth();
		int left = 0, right = 0;// 在此处调整左右边距
		switch (mTitleGravity) {
		case GRAVITY_CENTER:
			left = (tabWidth - titleWidth) / 2;
			right = left;
			break;
		case GRAVITY_NARROW:
			switch (currentPosition) {
			case 0:
				int padding = textView.getPaddingRight();
				left = tabWidth - titleWidth - padding;
				right = padding;
				break;
			case 1:
				padding = textView.getPaddingLeft();
				left = padding;
				right = tabWidth - titleWidth - padding;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		// A title wider than its tab makes the raw values negative; clamping keeps the bar inside
		// the tab.
		indicatorPaddingLeft = Math.max(0, left);
		indicatorPaddingRight = Math.max(0, right);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Edit mode is the layout preview, where nothing is drawn.
		if (isInEditMode() || tabCount == 0) {
			return;
		}

		if (indicatorPaddingLeft < 0 || indicatorPaddingRight < 0) {// 左右边界不应该小于0
			updateIndicator();
			return;
		}

		final int height = getHeight();
		rectPaint.setColor(mIndicatorColor);

		// define starting and ending position
		View currentTabView = mTabLayout.getChildAt(currentPosition);
		float lineLeft = currentTabView.getLeft() + indicatorPaddingLeft;
		float lineRight = currentTabView.getRight() - indicatorPaddingRight;
		// With a single tab the computed insets are not used; the bar starts at the tab's left
		// padding and is exactly as wide as the title text.
		if (tabCount == 1 && currentTabView instanceof TextView) {
			final TextView textView = (TextView) currentTabView;
			final int titleWidth = TextViewUtils.getTextWidthHeight(textView,
					textView.getText().toString())[0];// 显示的文字宽度
			canvas.drawRect(currentTabView.getPaddingLeft(), height - indicatorHeight, currentTabView.getPaddingLeft() + titleWidth, height, rectPaint);
		} else {
			canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
		}
	}

	/**
	 * onTabClicked fires on every click, and onTabSwitched only when the selection really changed.
	 * Because of the && check, the selection does not change when no listener is set.
	 */
	private class OnTabClick implements OnClickListener {

		private int index;

		public OnTabClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onTabClicked(index);
			}

			if (mListener != null && invalidateWhenTabChanged(index)) {
				mListener.onTabSwitched(index);
			}
		}

	}

	/**
	 * Width 0 with weight 1 splits the row evenly among all tabs. The first tab always starts
	 * highlighted, and invalidateTabStyle recolours tabs later. In narrow mode the first tab is
	 * right-aligned with 40dp right padding and every other tab is left-aligned with 40dp left
	 * padding, which pushes a pair of titles toward the centre.
	 */
	private View createText(int index, String text) {

		LinearLayout.LayoutParams itemLayoutparams = new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT);
		itemLayoutparams.weight = 1;
		TextView item = new TextView(getContext());
		item.setId(index);
		item.setTextColor((index == 0) ? getContext().getResources()
				.getColor(R.color.blue_highlight) : getContext().getResources()
				.getColor(R.color.title_color));
		item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		item.setOnClickListener(new OnTabClick(index));

		switch (mTitleGravity) {
		case GRAVITY_CENTER:
			item.setGravity(Gravity.CENTER);
			break;
		case GRAVITY_NARROW:
			int padding = DensityUtil.dip2px(getContext(), 40);
			if (index == 0) {
				item.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				item.setPadding(0, 0, padding, 0);
			} else {
				item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				item.setPadding(padding, 0, 0, 0);
			}
			break;
		default:
			break;
		}

		item.setText(text);
		item.setLayoutParams(itemLayoutparams);

		return item;
	}

	/**
	 * Subclasses must implement onTabSwitched; onTabClicked is optional and does nothing by
	 * default.
	 */
	public static abstract class OnSwitchTabListener {
		protected abstract void onTabSwitched(int position);// 选项卡切换

		protected void onTabClicked(int position) {
		}// 选项卡点击
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// With tabs built, the saved position is applied to both strips. Otherwise it is only
		// stored, and a later setItems replaces it with its own position argument.
		if (mTabLayout != null) {
			invalidateWhenTabChanged(ss.currentPosition);
		} else {
			currentPosition = ss.currentPosition;
		}
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.currentPosition = currentPosition;
		return ss;
	}

	/**
	 * The position int is written after the parent state and read back in the same order by the
	 * Parcel constructor, and CREATOR uses that constructor.
	 */
	static class SavedState extends BaseSavedState {
		int currentPosition;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			currentPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(currentPosition);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
