/*
 * A dialog that points a guide image at a target view on screen. It takes the target plus x and y
 * coordinates from the caller. onCreate sets the layout and makes the dialog cancelable, including
 * by an outside touch, and wires the close area to dismiss. The image is positioned once after its
 * first layout pass, when its width is known. The window attributes are set to the full display
 * size.
 */
package com.sydaria.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.utils.SystemUtils;

/**
 *  时时点事件 引导页面
 */

public class HomeGuideFragment extends Dialog implements View.OnClickListener {


    @BindView(R.id.detail_guide_first_iv)
    ImageView guideImg;
    private View mTargetView;
    private int x;
    private int y;

    public HomeGuideFragment(Context context, View targetView, int x, int y) {
        super(context, R.style.dialog_detail_guide);
        mTargetView = targetView;
        this.x = x;
        this.y = y;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_home_guide_first);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.fl_home_guide_close).setOnClickListener(this);

        guideImg = (ImageView) findViewById(R.id.detail_guide_first_iv);

        guideImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the margins are computed only once and
                // later layouts do not move the image again.
                guideImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guideImg.getLayoutParams();
                // The image's right edge is aligned near the target's right edge, offset by 8dp.
                // For example, with x 900, an image 300 px wide, a target 60 px wide and 8dp as 24
                // px, the left margin is 684.
                int leftMargin = x - guideImg.getWidth() + mTargetView.getWidth() + DensityUtil.dip2px(getContext(), 8);
                SystemUtils.getStatusHeight(getContext());
                // The top margin is y minus the target height, plus 4dp.
                int topMargin = y - mTargetView.getHeight() + DensityUtil.dip2px(getContext(), 4);
                params.setMargins(leftMargin, topMargin, 0, 0);
                guideImg.setLayoutParams(params);
            }
        });
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_home_guide_close: {
                dismiss();
            }
            break;
        }
    }

}
