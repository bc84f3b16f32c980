/*
 * Two full-size layers are built once in init, one for loading and one for failure. show(),
 * showFailLayout() and hide() switch which layer is visible or hide the whole bar. The fail
 * listener is stored apart and is given to the failure layer only when showFailLayout runs. So
 * changing it later affects the next failure shown, not the current one.
 */
package com.sydaria.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydaria.R;

/**
 * Cover over a screen's content while it loads: a spinner while loading, a picture and a message
 * when the load failed or came back empty. Tapping the failure runs the fail listener (the
 * screen's retry) unless showFailLayout was given its own.
 */
public class CommonLoadingBar extends FrameLayout {

	private LinearLayout mLoadingLayout;
	private LinearLayout mFailLayout;
	private ImageView mFailImage;
	private TextView mFailText;
	/**
	 * Handed to the failure layer by the zero- and one-argument showFailLayout; when null, tapping
	 * the failure layer runs nothing.
	 */
	private OnClickListener mFailListener;

	public CommonLoadingBar(Context context) {
		super(context);
		init(context);
	}

	public CommonLoadingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setBackgroundColor(Color.WHITE);
		// Being clickable makes the bar consume taps, so views beneath it don't get them while it
		// covers them.
		setClickable(true);
		mLoadingLayout = new LinearLayout(context);
		mLoadingLayout.setOrientation(LinearLayout.VERTICAL);
		mLoadingLayout.setGravity(Gravity.CENTER);
		mLoadingLayout.addView(new ProgressBar(context));
		TextView loadingText = new TextView(context);
		loadingText.setText("加载中...");
		loadingText.setTextColor(Color.GRAY);
		mLoadingLayout.addView(loadingText);
		addView(mLoadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mFailLayout = new LinearLayout(context);
		mFailLayout.setOrientation(LinearLayout.VERTICAL);
		mFailLayout.setGravity(Gravity.CENTER);
		mFailImage = new ImageView(context);
		// Default failure picture, which setShowNoDataPic replaces.
		mFailImage.setImageResource(R.drawable.nodata);
		mFailLayout.addView(mFailImage);
		mFailText = new TextView(context);
		mFailText.setTextColor(Color.GRAY);
		mFailText.setGravity(Gravity.CENTER);
		mFailLayout.addView(mFailText);
		// Starts in the loading state, with the failure layer hidden.
		mFailLayout.setVisibility(GONE);
		addView(mFailLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setFailLayoutOnClick(OnClickListener listener) {
		mFailListener = listener;
	}

	public void setShowNoDataPic(int resId) {
		mFailImage.setImageResource(resId);
	}

	public void show() {
		setVisibility(VISIBLE);
		mLoadingLayout.setVisibility(VISIBLE);
		// Resets to the loading layer even if a failure was showing.
		mFailLayout.setVisibility(GONE);
	}

	public void hide() {
		// Only the bar's own visibility changes; the next show or showFailLayout picks the layer
		// again.
		setVisibility(GONE);
	}

	public void showFailLayout() {
		showFailLayout("加载失败，点此刷新");
	}

	public void showFailLayout(String msg) {
		showFailLayout(msg, mFailListener);
	}

	public void showFailLayout(String msg, OnClickListener listener) {
		setVisibility(VISIBLE);
		mLoadingLayout.setVisibility(GONE);
		mFailLayout.setVisibility(VISIBLE);
		mFailText.setText(msg);
		// Set on every call, so the listener passed here replaces any earlier one on the layer.
		mFailLayout.setOnClickListener(listener);
	}
}
