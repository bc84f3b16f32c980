/*
 * Estimates how far an XListView has scrolled and how tall an activity's screen is below its title
 * bar. getScrollY is cheap but assumes every row has the first visible row's height.
 * getComputedScrollY instead measures each earlier row through the adapter.
 */
package com.sydaria.common;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.sydaria.base.widget.xlistview.XListView;

public class ScreenUtil {
	public static int getScrollY(XListView mListView) {
		int scrollY = 0;
		View c = mListView.getChildAt(0);
		if (c != null) {
			int firstVisiblePosition = mListView.getFirstVisiblePosition();
			int top = c.getTop();
			// Example: with first visible position 3, rows 100 px tall and a top of -40, the
			// result is 40 + 300 = 340.
			scrollY = -top + firstVisiblePosition * c.getHeight();
		}
		return scrollY;
	}

	public static int getComputedScrollY(XListView mListView) {
		int pos = mListView.getFirstVisiblePosition();

		View view = mListView.getChildAt(0);
		int nItemY;
		if (view == null){
			nItemY = 0;
		}else{
			nItemY = view.getTop();
		}

		// 逐个测量首个可见项之前的各项高度并累加
		int nScrollY = 0;
		for (int i = 0; i < pos; i++) {
			// Inflates each row before the first visible one with no recycled view, so the cost
			// grows with the scroll position.
			view = mListView.getAdapter().getView(i, null, mListView);
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			Integer height = Integer.valueOf(view.getMeasuredHeight());
			nScrollY += height;
		}
		nScrollY -= nItemY;
		return nScrollY;
	}

	public static int getScreenHight(Activity mActivity) {
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;

		Rect frame = new Rect();
		mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		int contentTop = mActivity.getWindow().findViewById(android.R.id.content).getTop();
		int titleBarHeight = contentTop - statusBarHeight;

		// Example: a 1920 px display with content top 210 and a status bar of 60 gives a title bar
		// of 150 and a result of 1770. The status bar itself is not subtracted.
		return (height - titleBarHeight);
	}
}
