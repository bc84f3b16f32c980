/*
 * Rebuilds a horizontal row of small bordered labels from a list of tags. Each tag becomes one
 * TextView, added in list order, and both its text and its border are drawn in the tag's own
 * color.
 */
package com.sydaria.ui.house;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.house.HouseListEntity;

import java.util.List;

/**
 * 房源列表的标签行：每个标签一个小字，文字与边框用标签自带的颜色
 */
public class HouseColorfulTextLayout extends LinearLayout {

    public HouseColorfulTextLayout(Context context) {
        this(context, null);
    }

    public HouseColorfulTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * A null or empty list hides the row. A tag whose color does not parse is drawn grey.
     */
    public void setData(List<HouseListEntity.TagsEntity> tags) {
        // Clearing first lets setData run again on the same layout without labels piling up.
        removeAllViews();
        if (tags == null || tags.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // 3 dp converted to pixels, used as side padding and corner radius, and doubled for the
        // gap between labels.
        int padding = DensityUtil.dip2px(getContext(), 3);
        for (HouseListEntity.TagsEntity tag : tags) {
            int color = Color.GRAY;
            if (!TextUtils.isEmpty(tag.color)) {
                try {
                    // A missing # is added, so "3399ff" parses as "#3399ff". A name like "red"
                    // becomes "#red" and fails, as does a wrong length such as "#12345", and the
                    // label stays grey.
                    color = Color.parseColor(tag.color.startsWith("#") ? tag.color : "#" + tag.color);
                } catch (IllegalArgumentException e) {
                    color = Color.GRAY;
                }
            }
            TextView tv = new TextView(getContext());
            tv.setText(tag.name);
            tv.setTextColor(color);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv.setPadding(padding, 0, padding, 0);
            GradientDrawable border = new GradientDrawable();
            // The stroke width is 1 raw pixel, not dp, so it stays a hairline on dense screens.
            border.setStroke(1, color);
            border.setCornerRadius(padding);
            tv.setBackgroundDrawable(border);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Puts 6 dp after each label, the last one included.
            lp.rightMargin = padding * 2;
            addView(tv, lp);
        }
    }
}
