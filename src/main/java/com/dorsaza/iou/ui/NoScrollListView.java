/*
 * A ListView that measures to the full height of its content, so a scrolling parent can show every
 * row without the list scrolling itself. It can also add a header showing a year, inflated from a
 * layout.
 */
package com.dorsaza.iou.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsaza.iou.R;

/**
 * NoScrollListView.java
 */

public class NoScrollListView extends ListView {

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NoScrollListView(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits.
        // AT_MOST with that size lets the list report the height of all its rows instead of a
        // clipped height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    //设置头部View
    public void setHeadView(String Year) {
        // Inflated with no parent, so layout_ attributes on the header's root element are ignored;
        // each call adds one more header.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.iou_listview_headview_statement_year, null);
        TextView txt_year = (TextView) headView.findViewById(R.id.iou_ui_listview_headview_statement_tv_year);
        txt_year.setText(Year);
        this.addHeaderView(headView);
    }
}
