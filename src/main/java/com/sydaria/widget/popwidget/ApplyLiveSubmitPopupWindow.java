/*
 * Builds a full-width, bottom-animated popup from the applylivesubmitwindow layout. Its close
 * button runs the caller's click listener, and setTitle changes the message text. The window never
 * closes itself on that button, so dismissing it is the listener's job.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydaria.R;

/**
 * 报名提交完成
 */
public class ApplyLiveSubmitPopupWindow extends PopupWindow {
    private View mMenuView;
    private ImageButton CancleTv;
    private TextView MessageTv;

    public ApplyLiveSubmitPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.applylivesubmitwindow, null);
        MessageTv = (TextView) mMenuView.findViewById(R.id.finlish_pop_tv_tips);
        CancleTv = (ImageButton) mMenuView.findViewById(R.id.pop_close);
        CancleTv.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // ARGB value with a high alpha byte over black, giving a translucent dark backdrop behind
        // the content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Despite its name this sets the message text view, not a window title.
     */
    public void setTitle(String message) {
        MessageTv.setText(message);
    }
}
