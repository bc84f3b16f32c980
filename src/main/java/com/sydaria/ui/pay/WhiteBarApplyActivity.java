/*
 * Shows the white-bar apply page: a first screen sized to fill the visible area above a 48 dp
 * button strip, with details below it. initData computes that height and installs a scroll
 * listener chosen by API level. update shows a bottom open bar once the user scrolls near the end
 * of the first screen. The open buttons start the white-bar flow with request code 1, and every
 * activity result goes to WhiteBarUtils.
 */
package com.sydaria.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.SystemUtils;
import com.sydaria.utils.WhiteBarUtils;

public class WhiteBarApplyActivity extends BaseFishActivity {

    @BindView(R.id.sv_white_bar_apply)
    ScrollView scrollView;
    @BindView(R.id.rl_white_bar_apply_first_screen)
    RelativeLayout rlFirstScreen;
    @BindView(R.id.ibtn_white_bar_apply_next)
    ImageButton ibtnApply;
    @BindView(R.id.fl_white_bar_apply_open_bottom)
    FrameLayout flOpenAtBottom;

    private int firstScreenHeight;


    /**
     * Opens the page with an empty intent; nothing is passed in.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WhiteBarApplyActivity.class);
        context.startActivity(starter);
    }

    @Override
    public String getTopTitle() {
        return "申请开通";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_white_bar_apply;
    }

    @Override
    protected void initData() {
        int displayHeight = SystemUtils.getScreenHeight();
        int navigationHeight = SystemUtils.checkDeviceHasNavigationBar(this) ? DensityUtil.dip2px(this, 48) : 0;
        int statusHeight = SystemUtils.getStatusHeight(this);
        int buttonHeight = DensityUtil.dip2px(this, 48);
        // Example: a 1920 px screen at density 3 with a navigation bar and a 72 px status bar
        // gives 1920 - 144 - 72 - 144 = 1560 px for the first screen.
        firstScreenHeight = displayHeight - navigationHeight - statusHeight - buttonHeight;
        rlFirstScreen.getLayoutParams().height = firstScreenHeight;

        // View.setOnScrollChangeListener exists only from API 23 (M); older devices use the
        // ViewTreeObserver and read scrollY from the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Logger.e("scrollY:" + scrollY + "--oldScrollY:" + oldScrollY + "--firstHeight:" + firstScreenHeight);
                    update(scrollY);
                }
            });
        } else {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollX = scrollView.getScrollX();
                    int scrollY = scrollView.getScrollY();
                    update(scrollY);
                }
            });
        }
    }

    private void update(int scrollY) {
        // The bottom bar stays hidden until scrollY reaches the first-screen height minus the
        // next-button height. With 1560 and a 120 px button, scrollY 1400 hides it and 1440 or
        // more shows it.
        if (scrollY < firstScreenHeight - ibtnApply.getHeight()) {
            flOpenAtBottom.setVisibility(View.GONE);

        } else {
            flOpenAtBottom.setVisibility(View.VISIBLE);

        }


    }

    @OnClick({R.id.btn_white_bar_apply_open, R.id.ibtn_white_bar_apply_next, R.id.ibtn_white_bar_apply_next_bottom, R.id.btn_white_bar_apply_open_bottom})
    public void onViewCreated(View view) {
        switch (view.getId()) {
            case R.id.btn_white_bar_apply_open:
            case R.id.btn_white_bar_apply_open_bottom:
                WhiteBarUtils.callWhiteBar(this, 1);
                break;

            case R.id.ibtn_white_bar_apply_next:
                // Next scrolls just past the first screen; the bottom next button scrolls back to
                // the top.
                scrollView.smoothScrollTo(0, firstScreenHeight);
                break;

            case R.id.ibtn_white_bar_apply_next_bottom:
                scrollView.smoothScrollTo(0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to WhiteBarUtils with its request code, not only results for code 1.
        WhiteBarUtils.onActivityResult(this, requestCode, resultCode, data);
    }
}
