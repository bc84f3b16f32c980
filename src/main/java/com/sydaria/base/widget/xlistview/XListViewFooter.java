package com.sydaria.base.widget.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Load-more footer of XListView and XScrollView: "more" while idle, "loading" while a page is on
 * its way. It can be hidden without turning load-more off.
 */
public class XListViewFooter extends LinearLayout {

	private final TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		mHintView = new TextView(context);
		mHintView.setGravity(Gravity.CENTER);
		mHintView.setTextColor(Color.DKGRAY);
		mHintView.setPadding(0, pad, 0, pad);
		addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setLoading(false);
	}

	public void setLoading(boolean loading) {
		mHintView.setText(loading ? "正在加载..." : "查看更多");
	}

	public void show() {
		mHintView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		mHintView.setVisibility(View.GONE);
	}
}
