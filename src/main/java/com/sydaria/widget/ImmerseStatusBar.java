/*
 * A header that starts transparent over content and fades in as the content scrolls.
 * onFinishInflate looks up the header's child views by id, sizes a status-bar placeholder to the
 * system status bar height, hides it before KitKat and records the action bar height after the
 * first layout. Callers pass a scroll offset, such as the one from getListViewScrollY, to
 * updateScrollY, which turns it into an alpha from 0 to 1. update applies that alpha to the
 * background, divider line, title and placeholder, and swaps the menu and back icons only at the
 * two ends.
 */
package com.sydaria.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.utils.SystemUtils;

/**
 * 沉浸式头部控件
 */

public class ImmerseStatusBar extends LinearLayout {

    private View mActionBar;
    private View mInsteadStatusBar;
    private View mActionBarBg;
    private View mActionBarLine;

    private TextView mActionBarTitle;
    private TextView mActionBarMenuText;
    private ImageView mActionBarMenu;
    private ImageView mActionBarMenuMore;
    private TextView mActionBarBack;
    private int mActionBarHeight;
    /**
     * The last alpha given to the icon update; public so that callers can read the current fade.
     */
    public float    alpha    = 0.0f;


    /**
     * Pairs of drawable ids: index 0 for the opaque header and index 1 for the transparent one;
     * while null, the matching icon is left untouched.
     */
    private int[] mMenuStateListDrawable, mMenuMoreStateListDrawable;

    public ImmerseStatusBar(Context context) {
        super(context);
    }

    public ImmerseStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmerseStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mActionBar = findViewById(R.id.fish_top_layout);
        mInsteadStatusBar = findViewById(R.id.view_instead_status_bar);

        mActionBarBg = findViewById(R.id.top_bar_bg);
        mActionBarLine = findViewById(R.id.top_bar_line);

        mActionBarTitle = (TextView) findViewById(R.id.fish_top_title);

        mActionBarBack = (TextView) findViewById(R.id.fish_top_btn_return);
        mActionBarMenu = (ImageView) findViewById(R.id.fish_top_right);
        mActionBarMenu.setVisibility(View.VISIBLE);
        mActionBarMenuMore = (ImageView) findViewById(R.id.fish_top_right_more);
        mActionBarMenuMore.setVisibility(View.VISIBLE);
        mActionBarMenuText = (TextView) findViewById(R.id.fish_top_right_title);

        int statusBarHeight = SystemUtils.getStatusHeight(getContext());
        // The placeholder takes exactly the status bar's height, so the header content sits below
        // the status bar.
        mInsteadStatusBar.getLayoutParams().height = statusBarHeight;


        // The height is still zero at this point, so it is read once in the first global layout
        // callback, which then removes itself; until then mActionBarHeight is 0.
        mActionBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mActionBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mActionBarHeight = mActionBar.getHeight();
            }
        });

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mInsteadStatusBar.setVisibility(View.GONE);
        }


    }

    public int getListViewScrollY(ListView listView) {
        View c = listView.getChildAt(0); //this is the first visible row
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        // Once the list has scrolled past its second row, MAX_VALUE drives updateScrollY to alpha
        // 1. Otherwise -top is the first visible row's offset; for example, a top of -40 gives 40.
        return firstVisiblePosition > 1 ? Integer.MAX_VALUE : -top;
    }

    /**
     * Any y of 0 or less gives alpha 0 and any y at or above the action bar height gives 1; while
     * the height is still 0, any positive y gives 1.
     */
    public void updateScrollY(float y) {
        if (y > 0 && y < mActionBarHeight) {
            // Between the ends, alpha is y / mActionBarHeight; for example, half the height gives 0.5.
            update(y / mActionBarHeight);
        } else if (y <= 0) {
            update(0);
        } else if (y >= mActionBarHeight) {
            update(1);
        }
    }

    public void setMenuStateListDrawable(@DrawableRes int id1, @DrawableRes int id2) {
        mMenuStateListDrawable = new int[2];
        mMenuStateListDrawable[0] = id1;
        mMenuStateListDrawable[1] = id2;
    }

    public void setMenuMoreStateListDrawable(@DrawableRes int id1, @DrawableRes int id2) {
        mMenuMoreStateListDrawable = new int[2];
        mMenuMoreStateListDrawable[0] = id1;
        mMenuMoreStateListDrawable[1] = id2;
    }

    /**
     * 按透明度更新头部背景、标题和图标
     * @param alpha
     */
    public void update(float alpha) {
        mActionBarBg.setAlpha(alpha);
        mActionBarLine.setAlpha(alpha);

        mActionBarTitle.setAlpha(alpha);
        mInsteadStatusBar.setAlpha(alpha);

        updateIcon(alpha);
    }

    private void updateIcon(float alpha) {
        this.alpha = alpha;
        // Text colors and icons change only at exactly 1 or exactly 0; values in between keep
        // whatever was last set.
        if (alpha == 1) {
            mActionBarMenuText.setTextColor(getResources().getColor(R.color.title_color));
            mActionBarBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topbar_back, 0, 0, 0);
            if (mMenuStateListDrawable != null) mActionBarMenu.setImageResource(mMenuStateListDrawable[0]);
            if (mMenuMoreStateListDrawable != null) mActionBarMenuMore.setImageResource(mMenuMoreStateListDrawable[0]);
        } else if (alpha == 0) {
            mActionBarMenuText.setTextColor(getResources().getColor(R.color.white));
            mActionBarBack.setAlpha(1.0f);
            mActionBarBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topbar_back_white, 0, 0, 0);
            if (mMenuStateListDrawable != null) mActionBarMenu.setImageResource(mMenuStateListDrawable[1]);
            if (mMenuMoreStateListDrawable != null) mActionBarMenuMore.setImageResource(mMenuMoreStateListDrawable[1]);
        }
    }

    public ImageView getRightMoreImageView() {
        return mActionBarMenuMore;
    }

    public TextView getTitle() {
        return mActionBarTitle;
    }

}
