/*
 * Shows a full-screen guide overlay anchored to the bottom right that a tap on the guide
 * dismisses. onCreate inflates the layout, then waits for the first layout pass to lift the guide
 * above the bottom comment icon and offset its arrow. It also sizes the window to the screen width
 * and to the screen height minus the status bar.
 */
package com.sydaria.ui.detail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.utils.SystemUtils;

/**
 * @describe 帖子详情分享引导
 */
class DetailShareGuideV2Dialog extends Dialog{

    private View mTargetView;

    DetailShareGuideV2Dialog(Context context, View targetView) {
        super(context, R.style.dialog_home_guide);
        mTargetView = targetView;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_detail_share_v2);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // 点击隐藏
        findViewById(R.id.fl_detail_guide_share_v2).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });

        //底部按钮图标的高度
        final Drawable drawable = getContext().getResources().getDrawable(R.drawable.btn_detail_bottom_comment);

        //矫正引导图当前出现的位置
        final View guideImg = findViewById(R.id.fl_detail_guide_share_v2);
        final View arrow = findViewById(R.id.iv_detail_guide_share_v2_arrow);
        // The listener removes itself on its first callback, so the margins are applied once and
        // not on every later layout.
        guideImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                guideImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // For example, a 120 px icon with 30 dp converting to 90 px gives a 210 px bottom
                // margin.
                int bottomMargin = drawable.getIntrinsicHeight() + DensityUtil.dip2px(getContext(), 30);
                // The casts assume the guide sits in a FrameLayout and the arrow in a
                // LinearLayout; any other parent throws ClassCastException.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) guideImg.getLayoutParams();
                lp.setMargins(0, 0, 0, bottomMargin);
                guideImg.setLayoutParams(lp);

                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) arrow.getLayoutParams();
                lp1.setMargins(0, 0, DensityUtil.dip2px(getContext(), 13), 0);
                arrow.setLayoutParams(lp1);
            }
        });

        //矫正引导图的位置和大小
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Right and bottom gravity together with the full screen width pin the window to the
        // bottom edge.
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.width = dm.widthPixels;

        // 减去状态栏高度
        params.height = dm.heightPixels - SystemUtils.getStatusHeight(getContext());
    }

}
