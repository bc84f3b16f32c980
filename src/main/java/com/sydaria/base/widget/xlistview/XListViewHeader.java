/*
 * Builds a header whose text container starts at zero height and sits at the bottom, so raising
 * its layout height reveals the texts from the bottom up as the list is pulled. XListView sets the
 * visible height from the finger's movement, compares it with getContentHeight to choose a state,
 * and setState swaps the hint text to match.
 */
package com.sydaria.base.widget.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh header of XListView and XScrollView. Its visible height follows the finger;
 * the texts tell the user what releasing will do and when the list was last refreshed.
 */
public class XListViewHeader extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private final LinearLayout mContainer;
	private final TextView mHintView;
	private final TextView mTimeView;
	/**
	 * 60 dp in pixels, for example 150 at density 2.5.
	 */
	private final int mContentHeight;

	public XListViewHeader(Context context) {
		super(context);
		mContentHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(VERTICAL);
		mContainer.setGravity(Gravity.CENTER);
		mHintView = new TextView(context);
		mHintView.setTextColor(Color.DKGRAY);
		mTimeView = new TextView(context);
		mTimeView.setTextColor(Color.GRAY);
		mTimeView.setTextSize(12);
		mContainer.addView(mHintView);
		mContainer.addView(mTimeView);
		// A height of zero keeps the header hidden until it is pulled.
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setGravity(Gravity.BOTTOM);
		setState(STATE_NORMAL);
	}

	/** Height at which releasing starts a refresh. */
	public int getContentHeight() {
		return mContentHeight;
	}

	public void setState(int state) {
		if (state == STATE_READY) {
			mHintView.setText("松开刷新数据");
		} else if (state == STATE_REFRESHING) {
			mHintView.setText("正在加载...");
		} else {
			// Any value other than ready or refreshing shows the normal hint.
			mHintView.setText("下拉刷新");
		}
	}

	public void setRefreshTime(String time) {
		mTimeView.setText("最后更新: " + time);
	}

	public void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		// Negative heights become 0, so an upward pull past closed leaves the header shut.
		lp.height = Math.max(0, height);
		mContainer.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		// Reads the layout height last set, not a measured height, so it is right even before
		// layout runs.
		return mContainer.getLayoutParams().height;
	}
}
