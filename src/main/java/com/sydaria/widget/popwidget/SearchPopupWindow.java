/*
 * Full-screen search overlay made of an edit field, a cancel control and a translucent backdrop.
 * Pressing the keyboard's search action hands the field's text to the listener given to the
 * constructor. The constructor also sets the size, focus, animation and touch dismissal, and hides
 * the activity's navigation bar when UIHelper.hasSmartBar() is true. setEtFocus makes the field
 * focusable and toggles the soft keyboard, for callers to use after showing the popup.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.sydaria.R;
import com.sydaria.common.UIHelper;

public class SearchPopupWindow extends PopupWindow {

	private View conentView;
	private Activity mActivity;
	private SearchPopupWindowListener mDeletePopupWindowListener;
	private EditText pop_et;

	/**
	 * The listener must be non-null, because the search handler calls it without a check.
	 */
	public SearchPopupWindow(Activity mActivity,
			SearchPopupWindowListener listener) {
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mActivity = mActivity;
		this.mDeletePopupWindowListener = listener;
		conentView = inflater.inflate(R.layout.popup_search, null);
		pop_et = (EditText) conentView.findViewById(R.id.pop_et);
		conentView.findViewById(R.id.cancle_pop).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						SearchPopupWindow.this.dismiss();
					}
				});
		pop_et.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// Only the search action is handled; returning false for any other action leaves
				// it to the editor's default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) { 
					// The popup stays open after a search, so closing it is up to the caller.
					mDeletePopupWindowListener.searchPopupWindow(pop_et.getText().toString());
					return true;
				}
				return false;
			}
		});
		// 设置弹出窗体的View  
		this.setContentView(conentView);
		// 设置弹出窗体的宽  
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高  
		this.setHeight(LayoutParams.MATCH_PARENT);

		// 设置弹出窗体可获取焦点  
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
		conentView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = conentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A release below pop_layout's top edge dismisses; with a top of 200, a
					// release at 500 closes the popup and one at 150 does not.
					if (y > height) {

						SearchPopupWindow.this.dismiss();
					}
				}
				return true;
			}

		});

		// Hides the navigation bar on the host activity's window, not on the popup.
		if (UIHelper.hasSmartBar()) {
			// Hide navigation bar
			mActivity.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		
	}
	
	
	/** 
     * 让输入框可获取焦点并切换软键盘 
     */  
	public void setEtFocus(){
		pop_et.setFocusable(true);
		InputMethodManager inputMethodManager = (InputMethodManager)mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state, so calling this while the keyboard is
		// already up hides it.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 实现该接口以处理搜索
	 */
	public interface SearchPopupWindowListener {
		/**
		 * Receives the field's raw text, which may be empty.
		 */
		void searchPopupWindow(String str);
	}
}
