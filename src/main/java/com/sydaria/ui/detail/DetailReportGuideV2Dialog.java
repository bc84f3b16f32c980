/*
 * Builds a dialog whose content is a single padded white TextView, dismissed by a tap on it or
 * outside it. It anchors the window at the top, centred horizontally, with the y offset taken from
 * the target bar's screen position plus the bar's height.
 */
package com.sydaria.ui.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;

/**
 * @describe 帖子详情举报引导：在排序栏下方提示长按评论可举报，点击隐藏
 */
class DetailReportGuideV2Dialog extends Dialog {

    /**
     * Read in onCreate, so the bar must be laid out by the time the dialog is shown.
     */
    private View mTargetView;

    DetailReportGuideV2Dialog(Context context, LinearLayout targetView) {
        super(context, R.style.dialog_home_guide);
        mTargetView = targetView;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView guide = new TextView(getContext());
        guide.setText("长按评论可以复制、举报哦~");
        guide.setTextColor(getContext().getResources().getColor(R.color.white));
        // 12dp converted to pixels for this screen's density.
        int padding = DensityUtil.dip2px(getContext(), 12);
        guide.setPadding(padding, padding, padding, padding);
        setContentView(guide);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
        // 显示在目标栏的下方
        int[] location = new int[2];
        mTargetView.getLocationOnScreen(location);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Example: a bar whose top is at screen y 300 with height 120 puts the dialog's top at
        // 420.
        params.y = location[1] + mTargetView.getHeight();
    }

}
