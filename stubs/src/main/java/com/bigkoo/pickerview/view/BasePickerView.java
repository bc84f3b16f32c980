/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves: the
 * base of its pickers, a bottom dialog holding a title bar (cancel, title, submit) above the wheels.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BasePickerView {

	protected final Context context;
	protected final Dialog dialog;
	protected final LinearLayout wheels;
	protected final Button submitButton;
	protected final Button cancelButton;
	protected final TextView titleView;

	public BasePickerView(Context context) {
		this.context = context;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		cancelButton = new Button(context);
		cancelButton.setText("取消");
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		submitButton = new Button(context);
		submitButton.setText("确定");
		bar.addView(cancelButton);
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(submitButton);
		root.addView(bar);
		wheels = new LinearLayout(context);
		wheels.setGravity(Gravity.CENTER);
		root.addView(wheels);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				dismiss();
			}
		});
	}

	public void setCancelable(boolean outSideCancelable) {
		dialog.setCanceledOnTouchOutside(outSideCancelable);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}
}
