/*
 * Builds a full-width popup that slides in from the bottom and shows three text values plus two
 * buttons. setTitle fills the text values. Both buttons share one View.OnClickListener, given
 * either to the constructor or later to registerListener, which replaces it on both buttons. The
 * shared listener has to tell the two clicks apart by the clicked view.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydaria.R;

/**
 * 暂停伸缩的窗口
 * 
 */
public class StopExpendPopupWindow extends PopupWindow {
	/**
	 * These three TextViews are written only by setTitle.
	 */
	private TextView timesTv;
	private TextView priceTv;
	private TextView yueTv;
	/**
	 * CancleTv and jumpTv always carry the same listener, whichever method set it last.
	 */
	private TextView CancleTv;
	private TextView jumpTv;
	private View mMenuView;


	public StopExpendPopupWindow(Activity context) {
		// Passing null leaves both buttons without a click handler until registerListener is
		// called.
		this(context, null);
	}

	public StopExpendPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = mLayoutInflater.inflate(R.layout.stopexpendwindow, null);
		priceTv= (TextView) mMenuView.findViewById(R.id.finlish_pop_tv_price);
		timesTv= (TextView) mMenuView.findViewById(R.id.finlish_pop_tv_clicktimes);
		yueTv= (TextView) mMenuView.findViewById(R.id.finlish_pop_tv_yue);

		CancleTv = (TextView) mMenuView.findViewById(R.id.pop_cancle_btn);
		CancleTv.setOnClickListener(itemsOnClick);
		jumpTv = (TextView) mMenuView.findViewById(R.id.pop_jump_btn);
		jumpTv.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}


	/**
	 * This overwrites the listener from the constructor on both buttons at once.
	 */
	public void registerListener(View.OnClickListener listener){
		CancleTv.setOnClickListener(listener);
		jumpTv.setOnClickListener(listener);
	}

	/**
	 * 设置价格、点击次数与余额
	 */
	public void setTitle(String price,String times,String yue) {
		// The arguments are used as given, with no formatting, in the order price, times, yue.
		priceTv.setText(price);
		timesTv.setText(times);
		yueTv.setText(yue);
	}

}
