/*
 * Guide dialog that sits over the detail screen and points at the bottom comment button. It uses
 * the full screen width and the screen height minus the status bar, anchored to the bottom right.
 * After the first layout pass, a listener lifts the guide image above the comment button and
 * insets its arrow. Tapping the image, touching outside or pressing back closes the dialog, and
 * every dismissal is passed on to the optional listener.
 */
package com.sydaria.ui.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

class DetailCommentGuideV2Dialog extends Dialog {

    private View mTargetView;
    private DetailCommentGuideListener listener;

    interface DetailCommentGuideListener {
        void onDismiss();
    }

    DetailCommentGuideV2Dialog(Context context, View view, DetailCommentGuideListener listener) {
        super(context, R.style.dialog_home_guide);
        this.mTargetView = view;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_detail_comment_v2);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Tapping the guide image closes the dialog, the same way as touching outside it.
        findViewById(R.id.fl_detail_guide_share_v2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The comment button's drawable is read only for its intrinsic height, which sets how far
        // the guide must sit above the bottom edge.
        final Drawable drawable = getContext().getResources().getDrawable(R.drawable.btn_detail_bottom_comment);
        final View guideImg = findViewById(R.id.fl_detail_guide_share_v2);
        final View arrow = findViewById(R.id.iv_detail_guide_share_v2_arrow);
        guideImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the margins are applied once; otherwise
                // setLayoutParams would start another layout pass and run this again.
                guideImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = drawable.getIntrinsicHeight();
                // Bottom margin is the button's height plus 30 dp; for example, a 120 px drawable
                // on a density-2 screen gives 120 + 60 = 180 px.
                height += DensityUtil.dip2px(getContext(), 30);
                // These casts need the guide image to sit in a FrameLayout and the arrow in a
                // LinearLayout in dialog_guide_detail_comment_v2.
                FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) guideImg.getLayoutParams();
                imgParams.setMargins(0, 0, 0, height);
                guideImg.setLayoutParams(imgParams);
                LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();
                arrowParams.setMargins(0, 0, DensityUtil.dip2px(getContext(), 13), 0);
                arrow.setLayoutParams(arrowParams);
            }
        });
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        wlp.width = dm.widthPixels;
        // Subtracting the status bar height keeps the window from extending under the status bar
        // at the top.
        wlp.height = dm.heightPixels - SystemUtils.getStatusHeight(getContext());
        // Every dismissal, whether by tap, back or outside touch, reaches the listener when one is
        // set.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }
}
