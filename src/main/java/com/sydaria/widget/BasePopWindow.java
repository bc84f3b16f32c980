/*
 * Abstract base for popup windows made through a subclass Builder. The builder gathers direction,
 * dim flag and dismiss listener in a Params. create() gets an instance from the subclass, copies
 * those settings into the instance's own Params, then builds a full-screen PopupWindow around
 * onCreateView. show() picks drop-down or bottom display from the stored direction. Dimming
 * changes the host activity window's alpha through a Handler, 100 ms after showing and again 100
 * ms after dismissal. Dismissal ends in destroy(), which drops the handler, popup and activity
 * references, after which the instance holds no popup to show.
 */
package com.sydaria.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.sydaria.R;
import com.sydaria.utils.SystemUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 弹窗基类
 */

public abstract class BasePopWindow {
    private PopupWindow mPopupWindow;
    private Handler mHandler = new Handler();
    /**
     * Used only when dimming is on: it restores full alpha first and only then calls destroy(), so
     * the activity reference is still set when setAlpha runs.
     */
    private Runnable mResetDimRunnable = new Runnable() {
        @Override
        public void run() {
            if (mHandler != null) {
                mHandler.removeCallbacks(this);
            }
            setAlpha(1);
            destroy();
        }
    };
    /**
     * Posted on show; an alpha of 0.2 darkens the activity window behind the popup.
     */
    private Runnable mDimRunnable = new Runnable() {
        @Override
        public void run() {
            if (mHandler != null) {
                mHandler.removeCallbacks(this);
            }
            setAlpha(0.2f);
        }
    };
    /**
     * This is the instance's own Params, separate from the builder's. It keeps the defaults
     * (drop-down, no dim, no listener) until create() applies the builder's values.
     */
    final Params mParams;

    public static final int SHOW_DIRECTION_AS_DROP_DOWN = 0;
    public static final int SHOW_DIRECTION_FROM_BOTTOM = 1;

    /**
     * 基本参数
     */
    private static final class Params {
        private Activity mActivity;
        private int mShowDirection;
        private boolean mIsDimWhenShow;
        private PopupWindow.OnDismissListener mDismissListener;

        Params(Activity activity) {
            mShowDirection = SHOW_DIRECTION_AS_DROP_DOWN;
            mActivity = activity;
        }

        /**
         * Copies everything except mActivity, which the target already received through its own
         * constructor.
         */
        void apply(Params params) {
            params.mShowDirection = mShowDirection;
            params.mDismissListener = mDismissListener;
            params.mIsDimWhenShow = mIsDimWhenShow;
        }

        /**
         * After this, setAlpha does nothing and getActivity returns null.
         */
        void release() {
            mActivity = null;
            mDismissListener = null;
        }
    }

    /**
     * dropwindow构造Builder
     */
    public static abstract class Builder {
        private Params P;

        public Builder(Activity activity) {
            P = new Params(activity);
        }

        public Builder setDimWhenShowing(boolean isDimWhenShow) {
            P.mIsDimWhenShow = isDimWhenShow;
            return this;
        }

        public Builder setDismissListener(PopupWindow.OnDismissListener dismissListener) {
            P.mDismissListener = dismissListener;
            return this;
        }

        public Builder setShowDirection(@PopWindowShowDirection int showDirection) {
            P.mShowDirection = showDirection;
            return this;
        }

        protected abstract <T extends BasePopWindow> T onCreateWindow(Activity activity);

        /**
         * onCreateWindow must return a non-null instance. Settings are applied before createView,
         * which builds the popup from the builder's activity and direction.
         */
        public <T extends BasePopWindow> T create() {
            T basePopWindow = this.onCreateWindow(this.P.mActivity);
            this.P.apply(basePopWindow.mParams);
            basePopWindow.createView(P.mActivity, P.mShowDirection);
            return basePopWindow;
        }
    }

    /**
     * PopWindow 展示方式
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SHOW_DIRECTION_AS_DROP_DOWN, SHOW_DIRECTION_FROM_BOTTOM})
    protected @interface PopWindowShowDirection {
    }

    protected BasePopWindow(Activity activity) {
        mParams = new Params(activity);
    }

    /**
     * 展示弹窗
     */
    public void show(View anchorView, int x, int y) {
        // A direction other than the two constants shows nothing. Bottom display ignores x.
        switch (mParams.mShowDirection) {
            case SHOW_DIRECTION_AS_DROP_DOWN:
                showAsDropDown(anchorView, x, y);
                break;
            case SHOW_DIRECTION_FROM_BOTTOM:
                showFromBottom(y);
                break;
            default:
                break;
        }
    }

    /**
     * 是否正在展示
     */
    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * 隐藏弹窗
     */
    public void dismiss() {
        if (mPopupWindow != null
                && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 创建view
     */
    protected abstract View onCreateView(Context context, @PopWindowShowDirection int showDirection);


    protected PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    protected Activity getActivity() {
        return mParams.mActivity;
    }

    void createView(Context context, @PopWindowShowDirection int showDirection) {
        // The popup fills the parent in both dimensions, takes focus and accepts outside touches;
        // the background is a transparent color drawable.
        mPopupWindow = new PopupWindow(onCreateView(context, showDirection));
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Removes both pending runnables before nulling the handler, so no dim or reset callback runs
     * after release.
     */
    private void destroy() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mDimRunnable);
            mHandler.removeCallbacks(mResetDimRunnable);
            mHandler = null;
        }
        mPopupWindow = null;
        if (mParams != null) {
            mParams.release();
        }
    }

    private void showAsDropDown(View anchorView, int x, int y) {
        perShow();
        mPopupWindow.showAsDropDown(anchorView, x, y);
    }


    private void showFromBottom(int y) {
        perShow();
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Centers the popup on the activity's root view, shifts it vertically by y, and uses the
        // input-method slide animation.
        mPopupWindow.showAtLocation(SystemUtils.getRootView(mParams.mActivity), Gravity.CENTER, 0, y);
    }

    /**
     * Installs a fresh dismiss listener on each show. The user's listener runs first. With
     * dimming, destroy is deferred into mResetDimRunnable after the alpha reset; without dimming,
     * it runs at once.
     */
    private void perShow() {
        if (mParams.mIsDimWhenShow) {
            mHandler.postDelayed(mDimRunnable, 100);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mParams.mDismissListener != null) {
                        mParams.mDismissListener.onDismiss();
                    }
                    mHandler.postDelayed(mResetDimRunnable, 100);
                }
            });
        } else {
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mParams.mDismissListener != null) {
                        mParams.mDismissListener.onDismiss();
                    }
                    destroy();
                }
            });
        }
    }

    /**
     * Every call also sets FLAG_DIM_BEHIND, including the reset to alpha 1.
     */
    private void setAlpha(float alpha) {
        if (mParams.mActivity != null) {
            Window window = mParams.mActivity.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = alpha;
                window.setAttributes(lp);
                window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }
}
