/*
 * Lets the user pick a common or a senior publish type from a small popup that opens above an
 * anchor view. The constructor inflates the layout, and initContentView stores the rows and check
 * icons and wires each row to mark its icon, report the choice and dismiss. showAsPullUp measures
 * the content, centres the popup over the anchor shifted left by xoff, and then marks the icon for
 * the given type, so the check shows the caller's current choice each time the popup opens. The
 * listener is optional; clicks still mark and dismiss without one.
 */
package com.sydaria.widget.popwidget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sydaria.R;

public class PublishTypePopupWindow extends PopupWindow {
	LinearLayout selectTypeLayout;
	LinearLayout lvCommonThread;
	LinearLayout lvSeniorThread;
	ImageView ivCommonThread;
	ImageView ivSeniorThread;
	View contentView;
	public enum PublishType {
		COMMON, SENIOR, 
	}
	
	/**
	 * May be null; both row handlers check it before calling.
	 */
	onChoiceListener listener;
	public void setOnChoiceListener(onChoiceListener listener){
		this.listener = listener;
	}
	
	public interface onChoiceListener{
		public void onChoice(PublishType type);
	}

	public PublishTypePopupWindow(Activity activity) {
		super(activity.getApplicationContext());
		// This local is stored in the contentView field by initContentView, and showAsPullUp
		// measures through that field.
		View contentView = ((LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_publish_selecttype, null);
		initContentView(contentView);
		this.setContentView(contentView);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.dialog_detail_more);
		this.update();

	}

	private void initContentView(View contentView) {
		this.contentView = contentView;
		selectTypeLayout = (LinearLayout) contentView
				.findViewById(R.id.selecttype_lin);
		lvCommonThread = (LinearLayout) contentView
				.findViewById(R.id.lvCommonThread);
		lvSeniorThread = (LinearLayout) contentView
				.findViewById(R.id.lvSeniorThread);
		ivCommonThread = (ImageView) contentView
				.findViewById(R.id.ivCommonThread);
		ivSeniorThread = (ImageView) contentView
				.findViewById(R.id.ivSeniorThread);
		lvCommonThread.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshCommonTypeThread();
				if (listener != null) {
					listener.onChoice(PublishType.COMMON);
				}
				dismiss();
			}
		});
		lvSeniorThread.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshSeniroTypeThread();
				if (listener != null) {
					listener.onChoice(PublishType.SENIOR);
				}
				dismiss();
			}
		});
	}

	/**
	 * Exactly one check icon is visible afterwards; INVISIBLE keeps the hidden icon's space, so
	 * the row does not shift.
	 */
	private void refreshSeniroTypeThread() {
		ivSeniorThread.setVisibility(View.VISIBLE);
		ivCommonThread.setVisibility(View.INVISIBLE);
	}

	private void refreshCommonTypeThread() {
		ivCommonThread.setVisibility(View.VISIBLE);
		ivSeniorThread.setVisibility(View.INVISIBLE);
	}

	public void showAsPullUp(View anchor, int xoff, PublishType type) {
		int[] location = new int[2] ;
		 anchor.getLocationOnScreen(location); 
		// A spec of 0 is MeasureSpec.UNSPECIFIED, so the content reports its natural size before
		// it is ever shown.
		contentView.measure(0, 0);
		int popupWidth = contentView.getMeasuredWidth();// 获取测量后的宽度
		int popupHeight = contentView.getMeasuredHeight();// 获取测量后的高度
		// For an anchor at x 100, width 200, a popup width of 120 and xoff 10, x is 100 + 100 - 60
		// - 10 = 130; for an anchor top of 900 and a popup height of 300, y is 600, so the popup's
		// bottom meets the anchor's top.
		this.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth()/2 - popupWidth/2 - xoff, location[1] - popupHeight); // 在这个位置显示
		
		// Any other value, null included, marks the common row.
		if (type == PublishType.SENIOR) {
			refreshSeniroTypeThread();
		} else {
			refreshCommonTypeThread();
		}
	}

}
