/*
 * Shows a full-screen guide dialog whose pointer image is vertically centred against a 26dp band
 * the height of a target view. A tap on the root frame dismisses it. The margin is set once, on
 * the first global layout pass. The window attributes are set to the display's pixel size,
 * anchored top-left.
 */
package com.sydaria.ui.home;

import android.app.Dialog;
import android.content.Context;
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

public class LiveGuideTitleDialog extends Dialog
{
    /**
     * Only this view's height is read, so it must have been measured before the first layout of
     * this dialog.
     */
    private View mTargetView;

    public LiveGuideTitleDialog(Context context, View targetView)
    {
        super(context, R.style.dialog_detail_guide);
        mTargetView = targetView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_live_title);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.fl_home_guide_sign).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        final ImageView guideImg = (ImageView) findViewById(R.id.iv_home_guide_sign);
        ViewTreeObserver vto = guideImg.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // The listener detaches itself before setLayoutParams so that the relayout that
                // follows does not call this again.
                guideImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guideImg.getLayoutParams();
                // Example: a target 144px high with 26dp as 78px gives (144 - 78) / 2 = 33. A
                // target shorter than 26dp gives a negative margin.
                int top = (mTargetView.getHeight() - DensityUtil.dip2px(getContext(), 26)) / 2;
                params.setMargins(0, top, 0, 0);
                guideImg.setLayoutParams(params);
            }
        });
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
    }
}
