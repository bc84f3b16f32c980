/*
 * Shows a full-screen guide dialog whose pointer image is placed horizontally over the second of
 * five equal-width slots across the screen. Taps on the root frame dismiss it. The image is
 * positioned once, in the first global layout pass. The window attributes are set to full width
 * and to display height minus the status bar, anchored top-left.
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
import com.sydaria.utils.SystemUtils;

public class LiveGuideChannelDialog extends Dialog
{
    private View mTargetView;

    public LiveGuideChannelDialog(Context context, View targetView)
    {
        super(context, R.style.dialog_detail_guide);
        mTargetView = targetView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_live_channel);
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
        // Both values are final so the layout callback can read the display width. Inside the
        // callback, a local named params shadows this window params.
        final DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        final ImageView guideImg = (ImageView) findViewById(R.id.iv_home_guide_sign);
        ViewTreeObserver vto = guideImg.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // The listener detaches itself before changing layout params; otherwise the
                // relayout it causes would run this again.
                guideImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guideImg.getLayoutParams();
                // the screen width is split into five slots; center the guide image in the second one
                int sum = dm.widthPixels / 5;
                // Example: a 1080px-wide display gives slots of 216px. If 43dp comes to 129px, the
                // left margin is 216 + 87/2 = 259, using integer division.
                params.setMargins(sum + (sum - DensityUtil.dip2px(getContext(), 43)) / 2, 0, 0, 0);
                guideImg.setLayoutParams(params);
            }
        });
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = dm.widthPixels;
        // Unlike the other guide dialogs shown here, the height leaves out the status bar.
        params.height = dm.heightPixels - SystemUtils.getStatusHeight(getContext());
    }
}
