/*
 * Shows a small tip bubble with a transparent background, positioned above an anchor view by
 * showView. showView also starts a 2 s CountTimer whose onFinish dismisses the bubble if it is
 * still showing. Tapping the title passes the type given at construction to the ShareEventListener
 * and dismisses. With the one-argument constructor there is no listener, so taps do nothing.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydaria.R;

public class TipsPopupWindow extends PopupWindow {

	private View mMenuView;

	private CountTimer countTimer;

	private TextView window_title;

	private ShareEventListener shareEventListener;

	/**
	 * This uses type 0 and leaves shareEventListener null, so the title tap is ignored.
	 */
	public TipsPopupWindow(Activity context) {
		super(context);
		initPopup(context, 0);
	}

	public TipsPopupWindow(Activity context, int type, ShareEventListener mShareEventListener) {
		super(context);
		shareEventListener = mShareEventListener;
		initPopup(context, type);
	}

	private void initPopup(Activity context, final int type) {
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = mLayoutInflater.inflate(R.layout.live_showsharetype_window, null);
		window_title = (TextView) mMenuView.findViewById(R.id.window_title);
		
		// The timer runs 2000 ms with 500 ms ticks, but onTick is empty, so only the end of the
		// countdown matters.
		countTimer = new CountTimer(2000, 500);
		
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Alpha 0 makes the popup background fully transparent, so only the inflated layout is
		// visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);

		window_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a listener, the tap neither calls back nor dismisses.
				if(shareEventListener != null) {
					shareEventListener.SignShareDialog(type);
					dismiss();
				}
			}
		});
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		window_title.setText(title);
	}

	/**
	 * 显示弹出框
	 * 
	 * @param v
	 */
	public void showView(View v) {
		// Measuring with UNSPECIFIED gives the bubble's natural size before it is shown. Example:
		// an anchor at (300, 800) and a bubble of 200x80 place it at (210, 720), so its bottom
		// edge meets the anchor's top.
		int[] location = new int[2];
		v.getLocationOnScreen(location); 
		// 计算布局器的高、宽
        int w = View.MeasureSpec.makeMeasureSpec(0,
                  View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                  View.MeasureSpec.UNSPECIFIED);
        getMenuView().measure(w, h);
        int height =getMenuView().getMeasuredHeight();
        int width =getMenuView().getMeasuredWidth();
		this.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-width/2+10, location[1]-height);
		// The auto-dismiss countdown starts only here, not in the constructor.
		countTimer.start();
	};

	public View getMenuView() {
		return mMenuView;
	}
	
	/**
	 * This timer only triggers cancle when it finishes.
	 */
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
	 * If the popup was already dismissed some other way, this does nothing.
	 */
	private void cancle() {
		if (isShowing()) {
			countTimer.cancel();
			dismiss();
		}
	}
	
	public interface ShareEventListener {
		void SignShareDialog(int type);
	}
}
