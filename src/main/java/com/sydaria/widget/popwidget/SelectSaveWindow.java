/*
 * Shows a full-screen, dimmed popup with three buttons. Save and not-save forward to the
 * SavePopupWindowListener given in the constructor and do not dismiss the popup themselves. Cancel
 * only dismisses it. A touch released above pop_layout also closes the popup.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.common.UIHelper;

public class SelectSaveWindow extends PopupWindow {

	/**
	 * This listener is called directly by both the save and not-save buttons, so it must not be
	 * null.
	 */
	private SavePopupWindowListener mSavePopupWindowListener;

	private View conentView;
	
	private TextView save_pop;
	private Activity mActivity;
	
	/**
	 * The no-argument PopupWindow constructor runs implicitly here. All content, size and
	 * background are set explicitly below.
	 */
	public SelectSaveWindow(final Activity mActivity,
			SavePopupWindowListener eventListener) {

		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.mActivity=mActivity;
		mSavePopupWindowListener = eventListener;
		conentView = inflater.inflate(R.layout.popup_selectsave, null);
		conentView.findViewById(R.id.save_pop).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mSavePopupWindowListener.savePopupWindow();
					}
				});
		conentView.findViewById(R.id.notsave_pop).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mSavePopupWindowListener.notsavePopupWindow();
					}
				});
		conentView.findViewById(R.id.cancle_pop).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.lifecircle_popupwindow);
		// conentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		conentView.setOnTouchListener(new View.OnTouchListener() {
			// y is relative to conentView. The popup closes only on ACTION_UP above the top edge
			// of pop_layout. Touches below that edge are consumed and do nothing.
			public boolean onTouch(View v, MotionEvent event) {
				// Example: if pop_layout's top is 600 px, a release at y 400 dismisses the popup,
				// while a release at y 700 is consumed with no effect.
				int height = conentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		// When UIHelper.hasSmartBar() is true, the activity's navigation bar is hidden.
		if (UIHelper.hasSmartBar()) {
		    mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	public interface SavePopupWindowListener {
		public void notsavePopupWindow();

		public void savePopupWindow();
	}

}
