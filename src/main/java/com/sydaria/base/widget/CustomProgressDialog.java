/*
 * Dialog built in code: a dark padded box holding a spinner and a message, on a transparent window
 * so only the box shows.
 */
package com.sydaria.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal dialog with a spinner and a message, shown while a request runs.
 */
public class CustomProgressDialog extends Dialog {

	private final TextView mMessageView;

	public CustomProgressDialog(Context context) {
		super(context);
		// Must come before setContentView, since the platform rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp in pixels, e.g. 32 px at density 2.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		layout.setBackgroundColor(0xcc000000);
		layout.addView(new ProgressBar(context));
		mMessageView = new TextView(context);
		mMessageView.setTextColor(Color.WHITE);
		layout.addView(mMessageView);
		setContentView(layout);
		// Without this the dialog window's own background would show around the dark box.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Only creates the dialog; the caller still has to call show().
	 */
	public static CustomProgressDialog getDialog(Activity activity) {
		return new CustomProgressDialog(activity);
	}

	public void setMessage(String message) {
		mMessageView.setText(message);
	}
}
