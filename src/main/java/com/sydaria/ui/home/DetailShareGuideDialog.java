/*
 * Shows a cancelable guide dialog over the lower right of the screen, dismissed by a tap on its
 * frame or outside it. After the first layout it sets the guide image's margins from the height of
 * the target view's parent. The targetView given to the constructor must therefore be non-null and
 * attached to a parent by then.
 */
package com.sydaria.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.utils.SystemUtils;

public class DetailShareGuideDialog extends Dialog {

    private View mTargetView;

    public DetailShareGuideDialog(@NonNull Context context, View targetView) {
        super(context, R.style.dialog_detail_guide);
        mTargetView = targetView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_detail_share);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.fl_home_guide_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The drawable is loaded only for its intrinsic height, which the margin calculation below
        // uses.
        final Drawable drawable = getContext().getResources().getDrawable(R.drawable.sh_fenx);

        final ImageView guideImg = (ImageView) findViewById(R.id.iv_home_guide_sign);
        guideImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                guideImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The bottom margin is half the space the parent has beyond the drawable's height;
                // a 150px parent and a 90px drawable give 30px. The listener removes itself so
                // this runs once.
                int bottomMargin = ((View) mTargetView.getParent()).getHeight() - drawable.getIntrinsicHeight();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guideImg.getLayoutParams();
                params.setMargins(0, 0, DensityUtil.dip2px(getContext(), 8), bottomMargin / 2);
                guideImg.setLayoutParams(params);
            }
        });

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Anchors the window bottom-right, screen-wide and as tall as the screen minus the status
        // bar.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.width = dm.widthPixels;
        params.height = dm.heightPixels - SystemUtils.getStatusHeight(getContext());
    }
}
