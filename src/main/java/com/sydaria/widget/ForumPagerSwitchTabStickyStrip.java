/*
 * Shows a row of equal-width text tabs with one highlighted, and can be paired with a second strip
 * (the linkage) so that both show the same selection. setItems fills this strip and the linkage
 * with the same items and listener and points each at the other. A tab click, a ViewPager page
 * change or invalidateIndicator then runs invalidateWhenTabChanged on both strips. Only a click
 * reaches OnSwitchTabListener, and only when this strip's selection actually changed. Tab 0 gets
 * the highlight color when it is created and is activated after the first layout pass.
 */
package com.sydaria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.TextViewUtils;
import com.sydaria.utils.SystemUtils;

/**
 * 选项卡(热点/精华)
 */

public class ForumPagerSwitchTabStickyStrip extends RelativeLayout {
    private String[] mItems;
    private LinearLayout mTabLayout;
    private OnSwitchTabListener mListener;
    /**
     * The paired strip; setItems sets it on both sides, so each strip updates the other.
     */
    private ForumPagerSwitchTabStickyStrip mLinkageSticky;
    /**
     * GRAVITY_CENTER or GRAVITY_NARROW, read from the PagerSwitchTabStickyStrip style; it stays 0,
     * the centered layout, when the attribute is absent.
     */
    private int mTitleGravity;

    public static final int GRAVITY_CENTER = 0, GRAVITY_NARROW = 1;

    public ForumPagerSwitchTabStickyStrip(Context context) {
        this(context, null);
    }

    public ForumPagerSwitchTabStickyStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForumPagerSwitchTabStickyStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        setBackgroundColor(context.getResources().getColor(R.color.white));
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.PagerSwitchTabStickyStrip, defStyleAttr, 0);
        // Index 1 of the styleable array holds the title gravity.
        if(array.hasValue(1))  {
            mTitleGravity = array.getInt(1, 0);
        }
        array.recycle();
    }

    /**
     * A null or empty array hides this strip and the linkage. Otherwise both strips are shown,
     * build tabs from the same items and share the listener.
     */
    public void setItems(String[] items, ForumPagerSwitchTabStickyStrip linkage, OnSwitchTabListener listener) {
        // Cleared first so that a repeated call never stacks a second tab row.
        removeAllViews();
        if(items == null || items.length == 0) {
            setVisibility(GONE);
            if(null != linkage) linkage.setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.mItems = items;
        this.mListener = listener;
        this.mLinkageSticky = linkage;

        initializeChild();
        // linkage不为空时，实现一个联动的效果
        if(linkage != null) {
            linkage.setVisibility(VISIBLE);
            // The linkage gets this strip's items and listener and points back here, so a click on
            // either strip updates both and reports through the same listener.
            linkage.mItems = items;
            linkage.mLinkageSticky = this;
            linkage.mListener = mListener;

            // The linkage is rebuilt from scratch as well, so its tabs always match the new items.
            linkage.removeAllViews();
            linkage.initializeChild();
        }
    }

    private void initializeChild() {
        int count = mItems.length;

        mTabLayout = new LinearLayout(getContext());
        // Ids inside one strip stay distinct: the tab texts use 0 to count - 1, this row uses
        // count and the indicator uses count + 1.
        mTabLayout.setId(count);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mTabLayout.setLayoutParams(layoutParams);
        // The 1px padding leaves a thin band of the row's background drawable visible around the
        // tabs.
        mTabLayout.setPadding(1, 1, 1, 1);
        mTabLayout.setBackground(getResources().getDrawable(R.drawable.tab_gray_white_bg));

        for(int i = 0; i < count;i++) {
            String item = mItems[i];
            ViewGroup textItem = createText(i, item);
            mTabLayout.addView(textItem);
        }

        addView(mTabLayout, layoutParams);
    }

    /**
     * tab改变时的动作
     * @param item 点击的item
     * @return 选中状态是否发生了改变
     */
    private static boolean invalidateWhenTabChanged(ForumPagerSwitchTabStickyStrip sticky, int item) {
        // Returns false without changes when the strip is null or not yet built, so callers may
        // pass a linkage that was never set.
        if(sticky == null || sticky.mTabLayout == null) return false;
        // 已经是选中状态时不必再执行
        View view  =  sticky.mTabLayout.getChildAt(item);
        // Each tab is a FrameLayout whose only child is the TextView, hence the two-level lookup.
        TextView child = (TextView) ((ViewGroup)view).getChildAt(0);
        // The activated state marks the selected tab, so selecting it again returns false and the
        // listener is not called.
        if(child == null || child.isActivated()) return false;

        int length = sticky.mTabLayout.getChildCount();
        for(int i = 0; i < length;i++) {
            View it = sticky.mTabLayout.getChildAt(i);
            TextView textView = (TextView) ((ViewGroup)it).getChildAt(0);
            // Exactly one tab ends up activated, blue and on a white background; every other tab
            // gets the title color and the unselected background drawable.
            textView.setActivated(i == item);
            textView.setTextColor(item == i ? textView.getContext().getResources().getColor(R.color.blue_highlight)
                    : textView.getContext().getResources().getColor(R.color.title_color));
            if (item == i)
                textView.setBackgroundResource(R.color.white);
            else
                textView.setBackgroundResource(R.drawable.hotthread_tabselected);
        }
        sticky.requestLayout();
        return true;
    }

    /**
     * 创建文本
     * @param item
     * @param mItem
     * @return
     */
    private ViewGroup createText(int item,String mItem) {
        FrameLayout view = new FrameLayout(getContext());
        // Weight 1 inside the LinearLayout row gives every tab an equal share of the width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        view.setLayoutParams(layoutParams);
        // The click listener sits on the container, so the whole cell responds, not only the text.
        view.setOnClickListener(new OnTabClick(item));

        TextView textView = new TextView(getContext());
        textView.setId(item);
        // Only the color is preset for tab 0; activation and backgrounds come from the layout
        // listener added below.
        textView.setTextColor(item == 0 ?
                getContext().getResources().getColor(R.color.blue_highlight)
                : getContext().getResources().getColor(R.color.title_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        textView.setGravity(Gravity.CENTER);
        int margin = 0;
        // With GRAVITY_NARROW the first tab's text hugs the right edge of its cell and every other
        // tab's text hugs the left edge, so with two tabs both labels sit next to the centre line;
        // the margin is 0dp.
        switch(mTitleGravity) {
            case GRAVITY_CENTER:
                textParams.gravity = Gravity.CENTER;
                break;
            case GRAVITY_NARROW:
                margin = DensityUtil.dip2px(getContext(), 0);
                if(item == 0) {
                    textParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    textParams.rightMargin = margin;
                } else {
                    textParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    textParams.leftMargin = margin;
                }
                break;
            default:
                break;
        }
        textView.setText(mItem);
        textView.setLayoutParams(textParams);

        view.addView(textView);
        if(item == 0) {
            // Once the first layout is done, tab 0 is activated and the backgrounds applied; the
            // listener removes itself so that later layouts do not reset the user's choice.
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    invalidateWhenTabChanged(ForumPagerSwitchTabStickyStrip.this, 0);
                }
            });
        }
        return view;
    }

    private int calculateMargin() {
        ViewGroup viewGroup = (ViewGroup) mTabLayout.getChildAt(0);
        TextView textView = (TextView) viewGroup.getChildAt(0);
        int[] wh = TextViewUtils.getTextWidthHeight(textView, textView.getText().toString());
        int width = wh[0];
        // Centers the first tab's measured text within one screen-width share; for example a
        // 1080px screen, 2 items and 100px text give (540 - 100) / 2 = 220.
        return (SystemUtils.getScreenWidth()  / mItems.length - width) / 2;
    }

    /**
     * 创建Indicator
     * @param width
     * @return
     */
    private View createIndicator(int width) {
        int height = 0;
        if(!isInEditMode()) {
            height = DensityUtil.dip2px(getContext(), 2);// 使用这种形式在预览的时候，会导致错误，
        }
        View indicator = new View(getContext());
        indicator.setId(mItems.length + 1);
        indicator.setBackgroundColor(getContext().getResources().getColor(R.color.blue_highlight));
        // The bar takes the caller's width and is pinned to the bottom edge of this
        // RelativeLayout.
        LayoutParams params = new LayoutParams(width, height);
        params.addRule(ALIGN_PARENT_BOTTOM);
        indicator.setLayoutParams(params);
        return indicator;
    }

    /**
     * Builds a full-width 0.4dp line pinned to the bottom edge; like the indicator, it has zero
     * height in the layout editor.
     */
    private View createIndicatorBottom() {
        View indicatorBottom = new View(getContext());

        int height = 0;
        if(!isInEditMode()) {
            height = DensityUtil.dip2px(getContext(), 0.4);// 使用这种形式在预览的时候，会导致错误，
        }

        indicatorBottom.setBackgroundColor(getContext().getResources().getColor(R.color.bg_color_d5d5d5));
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, height);
        params.addRule(ALIGN_PARENT_BOTTOM);
        indicatorBottom.setLayoutParams(params);
        return indicatorBottom;
    }

    /**
     * Keeps both strips in step with the pager; a null pager is ignored. A page selection moves
     * the highlight but does not call OnSwitchTabListener.
     */
    public void setupViewPager(ViewPager viewPager) {
        if(viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    invalidateWhenTabChanged(ForumPagerSwitchTabStickyStrip.this, position);
                    invalidateWhenTabChanged(mLinkageSticky, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Selects tab 0 in both strips without notifying the listener; a strip whose tab 0 is already
     * active is left unchanged.
     */
    public void invalidateIndicator() {
        invalidateWhenTabChanged(ForumPagerSwitchTabStickyStrip.this, 0);
        invalidateWhenTabChanged(mLinkageSticky, 0);
    }

    private class OnTabClick implements OnClickListener {
        private int index;
        public OnTabClick(int index) {
            this.index = index;
        }
        @Override
        public void onClick(View v) {
            // Only this strip's result decides the callback; the linkage is updated either way.
            boolean invalidate = invalidateWhenTabChanged(ForumPagerSwitchTabStickyStrip.this, index);
            invalidateWhenTabChanged(mLinkageSticky, index);
            if(mListener != null && invalidate) {
                mListener.onTabSwitched(index);
            }
        }
    }

    public interface OnSwitchTabListener {
        void onTabSwitched(int item);
    }
}
