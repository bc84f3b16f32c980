/*
 * Shows a full-screen, dimmed popup with a fixed title that tries to close itself 2 s after it is
 * constructed. The countdown starts in init, not when the popup is shown, so showing it later
 * shortens its visible time. If the popup is not showing when the countdown ends, cancle does
 * nothing, and the popup stays until it is dismissed another way.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.common.UIHelper;

public class TvTipsPopupWindow extends PopupWindow {

	public View mMenuView;
    
    Activity mContext;

	private CountTimer countTimer;

    public TvTipsPopupWindow(Activity context,String title) {
        super(context);
        init(context, title);
    }
    private void init(Activity context, String title) {
		// The timer runs 2000 ms with 500 ms ticks, and only onFinish acts.
		countTimer = new CountTimer(2000, 500);
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = mLayoutInflater.inflate(R.layout.tvtips_window, null);
		TextView window_title = (TextView) mMenuView.findViewById(R.id.window_title);
		window_title.setText(title);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        
        if (UIHelper.hasSmartBar()) {
		    context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		// Starting here ties the 2 s limit to construction rather than to showAtLocation or
		// showAsDropDown.
		countTimer.start();
    }

	class CountTimer extends CountDownTimer {

		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			cancle();
		}
	}

	/**
	 * This only dismisses a popup that is currently showing. Calling cancel after onFinish has no
	 * further effect.
	 */
	private void cancle() {
		if (isShowing()) {
			countTimer.cancel();
			dismiss();
		}
	}
}
