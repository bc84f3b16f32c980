/*
 * Shows a cancelable guide dialog near the bottom right of the screen that closes on a tap on its
 * frame or outside it. After the first layout it lifts the frame above the bottom by the height of
 * a comment-button drawable plus 30dp, and it sets the arrow's right margin to 13dp.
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
import android.widget.LinearLayout;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.utils.SystemUtils;

public class DetailShareGuideV2Dialog extends Dialog {

    private View mTargetView;

    public DetailShareGuideV2Dialog(@NonNull Context context, View targetView) {
        super(context, R.style.dialog_home_guide);
        mTargetView = targetView;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_detail_share_v2);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.fl_detail_guide_share_v2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final Drawable drawable = getContext().getResources().getDrawable(R.drawable.btn_detail_bottom_comment);
        final View guideImg = findViewById(R.id.fl_detail_guide_share_v2);
        final View arrow = findViewById(R.id.iv_detail_guide_share_v2_arrow);
        // Margins are set once layout has run, and the listener removes itself first so the margin
        // change does not trigger it again.
        guideImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                guideImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // At density 3.0, 30dp is 90px, so a 144px drawable gives a 234px bottom margin.
                int bottomMargin = drawable.getIntrinsicHeight() + DensityUtil.dip2px(getContext(), 30);
                // These casts require the frame's parent to be a FrameLayout and the arrow's
                // parent to be a LinearLayout; any other parent throws ClassCastException.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guideImg.getLayoutParams();
                params.setMargins(0, 0, 0, bottomMargin);
                guideImg.setLayoutParams(params);

                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) arrow.getLayoutParams();
                params1.setMargins(0, 0, DensityUtil.dip2px(getContext(), 13), 0);
                arrow.setLayoutParams(params1);
            }
        });

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Anchors the window bottom-right, at full screen width and the screen height less the
        // status bar.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.width = dm.widthPixels;
        params.height = dm.heightPixels - SystemUtils.getStatusHeight(getContext());
    }
}
