/*
 * Builds a full-width dialog that slides in from the bottom, with a title, an HTML message and one
 * or two buttons. Both buttons share the click listener from the constructor. showJump decides at
 * construction whether the right button appears and which color the left one uses. The setters
 * change the texts afterwards, and hideTitle removes the title.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydaria.R;

public class TipspublishPopupWindow extends PopupWindow {

	private TextView MessageTv;
	private TextView CancleTv;
	private TextView JumpTv;
	private View mMenuView;
	private TextView window_title;

	/**
	 * itemsOnClick is attached to both buttons, so it must tell pop_know_btn and pop_jump_btn
	 * apart by the clicked view.
	 */
	public TipspublishPopupWindow(Activity context, View.OnClickListener itemsOnClick, boolean showJump) {
		super(context);
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = mLayoutInflater.inflate(R.layout.tips_pubish_window, null);
		window_title = (TextView) mMenuView.findViewById(R.id.window_title);
		MessageTv = (TextView) mMenuView.findViewById(R.id.finlish_pop_tv_tips);
		CancleTv = (TextView) mMenuView.findViewById(R.id.pop_know_btn);
		JumpTv = (TextView) mMenuView.findViewById(R.id.pop_jump_btn);
		CancleTv.setOnClickListener(itemsOnClick);
		JumpTv.setOnClickListener(itemsOnClick);
		// When showJump is false, the right button is GONE, takes no space, and the left button
		// switches to blue_ligh_color.
		if(showJump){
			CancleTv.setTextColor(context.getResources().getColor(R.color.text_color_888888));
			JumpTv.setVisibility(View.VISIBLE);
		}else {
			CancleTv.setTextColor(context.getResources().getColor(R.color.blue_ligh_color));
			JumpTv.setVisibility(View.GONE);
		}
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
	 * 设置标题
	 * 
	 * @param message
	 */
	public void setTitle(String message) {
		window_title.setText(message);
	}

	/**
	 * 设置内容
	 *
	 * @param message
	 */
	public void setContent(String message) {
		// Html.fromHtml renders tags as styled text and collapses plain newlines, so line breaks
		// need <br>.
		MessageTv.setText(Html.fromHtml(message));
	}

	/**
	 * This sets the text of the left button (pop_know_btn).
	 */
	public void setLeftText(String message) {
		CancleTv.setText(message);
	}

	/**
	 * This sets the text of the right button, which is shown only when showJump was true.
	 */
	public void setRightText(String message) {
		JumpTv.setText(message);
	}

	/**
	 * GONE removes the title's space as well as hiding it.
	 */
	public void hideTitle(){
		window_title.setVisibility(View.GONE);
	}

}
