/*
 * Shows a full-screen guide dialog whose pointer image is placed relative to a target view and to
 * the size of a live icon drawable. Taps on the root frame dismiss it. Once the first global
 * layout pass has given the image its width, the image is given left and top margins. The window
 * attributes are set to the display's pixel size, anchored top-left.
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

public class LiveGuideEnterDialog extends Dialog
{
    /**
     * Only this view's left edge and height are read. Both are relative to its parent, not to the
     * screen.
     */
    private View mTargetView;

    public LiveGuideEnterDialog(Context context, View targetView)
    {
        super(context, R.style.dialog_detail_guide);
        mTargetView = targetView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide_live_enter);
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
                // The listener detaches itself so the margins are set only once, not on the
                // relayout that setLayoutParams causes.
                guideImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) guideImg.getLayoutParams();
                // The drawable is loaded only to read its intrinsic pixel size.
                Drawable iconLive = getContext().getResources().getDrawable(R.drawable.icon_live);
                int iconW = iconLive.getIntrinsicWidth();
                int iconH = iconLive.getIntrinsicHeight();
                int fisSize = DensityUtil.dip2px(getContext(), 15);
                // Places the image's right edge at the target's left plus 15dp plus the icon
                // width. Example: left 500, image width 300, 15dp as 45px and an icon 60px wide
                // give a margin of 305, so the right edge lands at 605.
                int left = mTargetView.getLeft() - guideImg.getWidth() + fisSize + iconW;
                // Centres within the target height after taking off 10dp and the icon height.
                // Example: a height of 150, 10dp as 30px and an icon height of 60 give a top
                // margin of 30.
                int top = (mTargetView.getHeight() - DensityUtil.dip2px(getContext(), 10) - iconH) / 2;
                params.setMargins(left, top, 0, 0);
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
