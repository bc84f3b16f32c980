package com.sydaria.ui.base;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.base.widget.swipeback.SwipeBackPagerActivity;

/**
 * Swipe-back activity base that records whether it is paused and offers shortcuts for the shared
 * top bar. isPause turns true in onPause and false in onResume, so it reports whether the activity
 * is between those two callbacks. The indicator and menu helpers pass fixed top-bar view ids to
 * TopUtil, together with a drawable, string resource or text.
 */
public abstract class BaseFishWrapperActivity extends SwipeBackPagerActivity {

    private boolean isPause = false;

    @Override
    protected void onPause() {
        super.onPause();
        if (!isPause) {
            isPause = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPause) {
            isPause = false;
        }
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Shows the title and puts the drawable at its right edge; does nothing when the layout has no
     * title view. Passing 0 clears that drawable.
     */
    protected void setTitleEndIndicator(@DrawableRes int resId) {
        TextView titleView = (TextView) findViewById(R.id.fish_top_title);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }
    }

    protected void setDisplayMenuMoreAsIndicator(@DrawableRes int resId) {
        TopUtil.updateRight(this, R.id.fish_top_right_more, resId);
    }

    protected void setDisplayMenuAsIndicator(@DrawableRes int resId) {
        TopUtil.updateRight(this, R.id.fish_top_right, resId);
    }

    protected void setDisplayMenu(@StringRes int titleRes) {
        TopUtil.updateRightTitle(mActivity, R.id.fish_top_right_title, titleRes);
    }

    protected void setDisplayMenu(CharSequence title) {
        TopUtil.updateRightTitle(mActivity, R.id.fish_top_right_title, title);
    }

    protected void setDisplayHomeAsUp(String title) {
        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_btn_return, title);
    }

    protected void setDisplayHomeAsIndicator(@DrawableRes int resId) {
        TopUtil.updateLeftIcon(mActivity, R.id.fish_top_btn_return, resId);
    }

}
