/*
 * Builds a horizontal row of equal-width filter menus from a list of labels, shows at most a given
 * number of them and folds the rest into one trailing "更多" menu. setFilters rebuilds the children
 * in order and puts a thin divider after every menu except the last. Each menu's click handler
 * highlights that menu, calls the overridable onFilterMenuClick hook and then the listener,
 * telling it whether the clicked position is the overflow entry. reset returns every menu to the
 * unselected look, and the protected getters report the counts from the last setFilters call.
 */
package com.sydaria.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;

import java.util.List;

/**
 * 筛选顶部的筛选行
 */

public class FilterLayout extends LinearLayout {

    /**
     * Pixel sizes fixed at construction: mPadding (5dp) is the gap between label and arrow, and
     * mLineWidth (15dp) is used as the divider's height, not its width.
     */
    private final int mPadding, mLineWidth;
    /**
     * Number of labels hidden behind the overflow menu; zero means no overflow menu exists.
     */
    private int mMoreInsideLength;
    private int mMaxOutLength;
    private OnFilterMenuClickListener mListener;

    public FilterLayout(Context context) {
        this(context, null);
    }

    public FilterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPadding = DensityUtil.dip2px(context, 5);
        mLineWidth = DensityUtil.dip2px(context, 15);
    }

    public void setFilters(List<String> filters, int withinMax) {
        // A null or empty list returns early, so the children from the previous call stay in
        // place.
        if(filters == null || filters.size() == 0)return;

        removeAllViews();

        this.mMaxOutLength = withinMax;
        mMoreInsideLength = 0;
        int size = filters.size();
        int newSize = size;
        // Example: 6 labels with withinMax 4 give newSize 4 and 2 hidden labels, so menus 0 to 3
        // are shown, followed by the overflow menu at position 4.
        int diff = size - withinMax;

        if(size > withinMax) {
            newSize = withinMax;
            mMoreInsideLength = diff;
        }
        for(int i = 0;i < newSize;i++) {
            String menu = filters.get(i);
            // With no overflow, newSize equals size, so only index size - 1 drops its divider;
            // with overflow every shown menu keeps a divider because the overflow menu comes last.
            boolean isLast = !hasMoreInside() && i == size - 1;// 如果不包含更多的情况下，要查看是不是最后一个menu
            createChild(i, menu, isLast);
        }
        if(hasMoreInside()) {
            createChild(newSize, "更多", true);
        }
    }

    /**
     * @param position 当前item或者更多item
     * @param menu 菜单内容
     * @param isLast 是否是最后一个菜单，最后一个菜单没有分割线
     */
    private void createChild(final int position, String menu, boolean isLast) {
        addView(createMenu(position, menu));
        if(!isLast)
            addView(createLine());
    }

    /**
     * @param position menu的位置
     * @param menu 菜单内容
     */
    private TextView createMenu(final int position, String menu) {
        final DrawableCenterTextView textView = new DrawableCenterTextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.title_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setText(menu);
        textView.setCompoundDrawablePadding(mPadding);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_white_bar_arrow_down, 0);
        // Zero width with weight 1 splits the row evenly among the menus; the 1px dividers take no
        // weight.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setTextColor(getResources().getColor(R.color.blue_highlight));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_white_bar_arrow_up, 0);
                onFilterMenuClick(position);// 这个只是用于内部改变，外部实现FilterMenuClickListener
                if(mListener != null) {
                    // Ordinary menus have positions below newSize, which is at most mMaxOutLength,
                    // and the overflow menu sits at exactly mMaxOutLength, so the flag is true
                    // only for it; with max 4 a click on it reports (4, true).
                    mListener.onMenuClick(position, position >= mMaxOutLength);
                }
            }
        });
        return textView;
    }

    private View createLine() {
        View line = new View(getContext());
        line.setBackgroundColor(getResources().getColor(R.color.bg_color_e4e4e4));
        LayoutParams params = new LayoutParams(1, mLineWidth);
        params.gravity = Gravity.CENTER;
        line.setLayoutParams(params);
        return line;
    }

    protected boolean hasMoreInside() {
        return mMoreInsideLength > 0;
    }

    protected int getMoreInsideSize() {
        return mMoreInsideLength;
    }

    protected int getMaxOutSize() {
        return mMaxOutLength;
    }

    /**
     * Empty hook for subclasses; each menu click calls it before the listener.
     */
    protected void onFilterMenuClick(int position) {
    }

    /**
     * Children alternate between menu and divider, so child indexes differ from menu positions;
     * only TextView children are reset and the plain divider Views are skipped.
     */
    protected void reset() {
        final int count = getChildCount();
        for(int i = 0;i < count;i++) {
            View child = getChildAt(i);
            if(child instanceof TextView) {
                TextView textView = (TextView) child;
                textView.setTextColor(getResources().getColor(R.color.title_color));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_white_bar_arrow_down, 0);
            }
        }
    }

    public void setOnFilterMenuListener(OnFilterMenuClickListener listener) {
        this.mListener = listener;
    }

    public interface OnFilterMenuClickListener {
        void onMenuClick(int position, boolean isMoreInside);
    }
}
