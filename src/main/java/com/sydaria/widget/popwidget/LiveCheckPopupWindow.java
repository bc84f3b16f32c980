/*
 * Builds a full-width, bottom-animated popup from the livecheckwindow layout, whose jump button
 * only closes it. It exposes no setters, so the layout's own texts are what is shown.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydaria.R;

public class LiveCheckPopupWindow extends PopupWindow {
    private View mMenuView;
    private TextView window_title;
    private TextView MessageTv;
    private TextView CancleTv;
    private TextView jumpTv;

    public LiveCheckPopupWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.livecheckwindow, null);
        window_title = (TextView) mMenuView.findViewById(R.id.window_title);
        MessageTv = (TextView) mMenuView.findViewById(R.id.finlish_pop_tv_tips);
        jumpTv = (TextView) mMenuView.findViewById(R.id.pop_jump_btn);
        // The jump button only dismisses the window; no navigation or callback happens here.
        jumpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // Translucent dark backdrop with a high alpha byte over black. The non-null background
        // also lets outside taps close the window.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }
}
