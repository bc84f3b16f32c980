/*
 * A dialog that shows a sign-in guide image next to a target view. onCreate sets the layout, makes
 * the whole guide area dismiss on tap, and makes the dialog cancelable from outside. After the
 * image's first layout, its margins are computed from the target's left edge and height and from
 * the intrinsic size of a reference drawable. The window is anchored at the top left and sized to
 * the full display, so those margins count from the screen's top-left corner.
 */
package com.sydaria.ui.home;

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
import android.widget.ImageView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;

/**
 *  时时点事件 引导页面
 */

public class HomeGuideSignFragment extends Dialog {

    private View mTargetView;

    public HomeGuideSignFragment(Context context, View targetView) {
        super(context, R.style.dialog_detail_guide);
        mTargetView = targetView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_home_guide_sign);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.fl_home_guide_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final ImageView guideImg = (ImageView) findViewById(R.id.iv_home_guide_sign);

        guideImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the position is computed only once when the
                // image first has a measured width.
                guideImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guideImg.getLayoutParams();
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.qd_rilbuttom_open);
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                int padding = DensityUtil.dip2px(getContext(), 15);
                // The image's right edge is placed at the target's left, plus 15dp and the
                // reference drawable's width, so it lines up past that icon.
                int leftMargin = mTargetView.getLeft() - guideImg.getWidth() + padding + width;
                // The drawable's height is centered within the target's height. For example, a 150
                // px target and a 90 px drawable give a top margin of 30.
                int topMargin = (mTargetView.getHeight() - height) / 2;
                params.setMargins(leftMargin, topMargin, 0, 0);
                guideImg.setLayoutParams(params);
            }
        });
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Top-left gravity makes the margins above count from the window's top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;

    }
}
