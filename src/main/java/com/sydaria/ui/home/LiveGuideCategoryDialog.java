/*
 * Shows a full-screen guide dialog whose pointer image is shifted down so it lines up vertically
 * with a caller-supplied target view. onCreate makes a tap on the root frame dismiss the dialog.
 * It defers placing the image until the first global layout pass, when the target's screen
 * position is known. It then sets the window attributes to the display's pixel size, anchored
 * top-left.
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

public class LiveGuideCategoryDialog extends Dialog
{
    /**
     * The guide lines up with this view; it is read only inside the layout callback, so it must
     * already be laid out on screen by then.
     */
    private View mTargetView;

    public LiveGuideCategoryDialog(Context context, View targetView)
    {
        super(context, R.style.dialog_detail_guide);
        mTargetView = targetView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_live_category);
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
                // The listener removes itself first so the margin is applied once; otherwise the
                // setLayoutParams call below would trigger another layout pass and rerun this
                // code.
                guideImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guideImg.getLayoutParams();
                int[] pos = new int[2];
                mTargetView.getLocationOnScreen(pos);
                // Screen y includes the status bar, so its height is subtracted. Example: target
                // at y 300, a 60px status bar, a target height of 100px and 28dp coming to 84px
                // give a top margin of 300 - 60 + 16/2 = 248.
                int topMargin = pos[1];
                // vertically center the guide image on the target view, below the status bar
                params.setMargins(0, topMargin - SystemUtils.getStatusHeight(getContext()) + (mTargetView.getHeight() - DensityUtil.dip2px(getContext(), 28)) / 2, 0, 0);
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
