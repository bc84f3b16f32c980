/*
 * Shows a given video container full screen in a focusable popup and detaches it again on dismiss.
 * The constructor moves the container into the popup layout, show centres the popup over an anchor
 * view, and dismiss removes the container.
 */
package com.sydaria.widget.webview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.sydaria.R;

public class VideoPopupWindow {

	private FrameLayout flContainer;
	private PopupWindow mPopupWindow;
	private FrameLayout h5Video;

	public VideoPopupWindow(FrameLayout h5Video) {
		this.h5Video = h5Video;
		View view = View.inflate(h5Video.getContext(), R.layout.dialog_video_h5, null);
		flContainer = (FrameLayout) view.findViewById(R.id.fl_video_h5);
		// The container must not already have a parent, or addView throws IllegalStateException.
		flContainer.addView(h5Video);
		mPopupWindow = new PopupWindow(view);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
	}

	public void show(View view) {
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		mPopupWindow.setOnDismissListener(onDismissListener);
	}

	/**
	 * After this call the popup reference is null, so each instance can be shown only once.
	 */
	public void dismiss() {
		flContainer.removeView(h5Video);
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		h5Video = null;
	}
}
