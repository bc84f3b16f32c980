/*
 * Measures the grid with an effectively unbounded height so that it takes the full height of all
 * its rows instead of scrolling itself; both constructors turn off fading edges.
 */
package com.sydaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 重新定义GridView,高度充满为全部的高
 */

public class FullHeightGridView extends GridView {
    public FullHeightGridView(Context context) {
        super(context);
        setFadingEdgeLength(0);
    }

    public FullHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       // The shift by 2 keeps the size inside MeasureSpec's 30-bit size field, because the top two
       // bits hold the mode.
       int expendSpec =  MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);// 最大高度为，小于2的32次方
        super.onMeasure(widthMeasureSpec, expendSpec);
    }
}
