/*
 * Pull-to-refresh header that answers MaterialRefreshLayout callbacks with a progress spinner and
 * a "last updated" time label. Its children are built on first attach, so setIndeterminateDrawable
 * and setProgressValueMax must be called before then to reach the bar, while setProgressValue also
 * updates a bar that already exists. Pulling sets the spinner's alpha from the pull fraction,
 * onBegin starts an AnimationDrawable spinner, and onComplete fades the spinner out, resets its
 * animation and rewrites the time label.
 */
package com.sydaria.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.utils.AnimationUtils;
import com.sydaria.utils.MathUtils;
import com.sydaria.utils.TimeUtils;

public 
class MaterialHeadView extends FrameLayout implements MaterialHeadListener {

    private ProgressBar circleProgressBar;
    /**
     * Drawable handed to the bar on first attach; whether it is an AnimationDrawable decides if
     * onBegin and onComplete drive its frames.
     */
    private Drawable indeterminateDrawable;
    private int progressValue;
    private int progressValueMax;

    private TextView tvPrompt;

    public MaterialHeadView(Context context) {
        this(context, null);
    }

    public MaterialHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        if (!isInEditMode()) {
            // Skipped in edit mode; outside it, drawing is turned on for this FrameLayout, which a
            // ViewGroup otherwise skips.
            setClipToPadding(false);
            setWillNotDraw(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check makes the children get built once, so detaching and re-attaching does not
        // add a second container.
        if (null == circleProgressBar) {
            Context context = getContext();

            LinearLayout container = new LinearLayout(context);
            LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            containerParams.gravity = Gravity.CENTER;
            container.setLayoutParams(containerParams);
            container.setOrientation(LinearLayout.HORIZONTAL);
            addView(container);

            circleProgressBar = new ProgressBar(context);
            // Spinner is 38dp wide by 44dp high, centred vertically beside the label, which sits
            // 10dp to its right.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 38),
                    DensityUtil.dip2px(context, 44));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            circleProgressBar.setLayoutParams(layoutParams);
            circleProgressBar.setIndeterminateDrawable(indeterminateDrawable);
            circleProgressBar.setProgress(progressValue);
            circleProgressBar.setMax(progressValueMax);
            container.addView(circleProgressBar);

            tvPrompt = new TextView(context);
            LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            tvLayoutParams.leftMargin = DensityUtil.dip2px(context, 10);
            tvPrompt.setLayoutParams(tvLayoutParams);
            tvPrompt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tvPrompt.setTextColor(getResources().getColor(R.color.auxiliary_color));
            // Label starts with the attach time in month-day hour:minute form; onComplete rewrites
            // it with the completion time.
            tvPrompt.setText("上次更新 " + TimeUtils.getCurrentTimeStr("MM-dd HH:mm"));
            container.addView(tvPrompt);

            setBackgroundColor(getResources().getColor(R.color.bg_color_f6f6f6));
        }
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        if (null != circleProgressBar) {
            circleProgressBar.setProgress(this.progressValue);
        }
    }

    public void setProgressValueMax(int progressValueMax) {
        // Only stored; a bar that already exists keeps its old maximum.
        this.progressValueMax = progressValueMax;
    }

    public void setIndeterminateDrawable(Drawable indeterminateDrawable) {
        this.indeterminateDrawable = indeterminateDrawable;
    }

    @Override
    public void onComplete(MaterialRefreshLayout materialRefreshLayout) {
        if (null != circleProgressBar) {
            // Clears any vertical offset on the spinner before fading it out.
            ViewCompat.setTranslationY(circleProgressBar, 0);
            AnimationUtils.fadeOut(circleProgressBar);
            // Checks the stored drawable but casts the bar's current one, relying on the bar still
            // holding the drawable given at attach.
            if (indeterminateDrawable instanceof AnimationDrawable) {
                // From Lollipop the animation is stopped and the drawable detached and set again;
                // on older versions setVisible(false, true) stops it and start then runs it once
                // more.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AnimationDrawable anim = (AnimationDrawable) circleProgressBar.getIndeterminateDrawable();
                    anim.stop();
                    circleProgressBar.setIndeterminateDrawable(null);
                    circleProgressBar.setIndeterminateDrawable(indeterminateDrawable);
                } else {
                    AnimationDrawable anim = (AnimationDrawable) circleProgressBar.getIndeterminateDrawable();
                    anim.setVisible(false, true);
                    anim.start();
                }
            }
            if (null != tvPrompt) {
                tvPrompt.setText("上次更新 " + TimeUtils.getCurrentTimeStr("MM-dd HH:mm"));
            }
        }
    }

    @Override
    public void onBegin(MaterialRefreshLayout materialRefreshLayout) {
        if (null != circleProgressBar && indeterminateDrawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) circleProgressBar.getIndeterminateDrawable();
            anim.start();
        }
    }

    /**
     * Does nothing on release or while refreshing; the spinner keeps whatever state onPull and
     * onBegin left it in.
     */
    @Override
    public void onRelease(MaterialRefreshLayout materialRefreshLayout, float fraction) {
    }

    @Override
    public void onPull(MaterialRefreshLayout materialRefreshLayout, float fraction) {
        if (null != circleProgressBar) {
            // The pull fraction, passed through MathUtils.limitValue with 1, becomes the spinner's
            // alpha.
            float alpha = MathUtils.limitValue(1, fraction);
            ViewCompat.setAlpha(circleProgressBar, alpha);
        }
    }

    @Override
    public void onRefreshing(MaterialRefreshLayout materialRefreshLayout) {
    }
}
