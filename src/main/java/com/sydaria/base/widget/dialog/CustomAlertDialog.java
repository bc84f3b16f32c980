/*
 * Builds a centred dialog entirely in code. builder() creates a white vertical layout holding a
 * title, a message and a row of two hidden buttons. The setters then fill and reveal those parts,
 * and show() displays the dialog. Every setter uses views made by builder(), so builder() must be
 * called first. The title, the message and each button stay GONE until their setter runs, so any
 * part that is never set takes no space.
 */
package com.sydaria.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirmation dialog with an optional title, a message and up to two buttons. Either button
 * closes the dialog after running its listener.
 */
public class CustomAlertDialog {

	private final Context context;
	private Dialog dialog;
	private TextView titleView;
	private TextView msgView;
	private TextView negativeButton;
	private TextView positiveButton;

	public CustomAlertDialog(Context context) {
		this.context = context;
	}

	public CustomAlertDialog builder() {
		int pad = dp(16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		titleView = text(18, Color.BLACK);
		// The title has no bottom padding because the message below supplies its own top padding.
		titleView.setPadding(pad, pad, pad, 0);
		titleView.setVisibility(View.GONE);
		root.addView(titleView);
		msgView = text(15, Color.DKGRAY);
		msgView.setPadding(pad, pad, pad, pad);
		msgView.setVisibility(View.GONE);
		root.addView(msgView);
		LinearLayout buttons = new LinearLayout(context);
		negativeButton = button();
		positiveButton = button();
		// Zero width with weight 1 splits the row evenly. A GONE button drops out of the
		// weighting, so a single visible button fills the whole row.
		buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		return this;
	}

	public CustomAlertDialog setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomAlertDialog setMsg(String msg) {
		msgView.setText(msg);
		msgView.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomAlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * Overrides the default text color that button() gives both buttons.
	 */
	public CustomAlertDialog setNegativeButtonColor(int color) {
		negativeButton.setTextColor(color);
		return this;
	}

	public CustomAlertDialog setPositiveButtonColor(int color) {
		positiveButton.setTextColor(color);
		return this;
	}

	public CustomAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return setButton(negativeButton, text, listener);
	}

	public CustomAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return setButton(positiveButton, text, listener);
	}

	private CustomAlertDialog setButton(TextView button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		// Each call replaces that button's previous click handler, so only the listener passed
		// last runs.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the dialog closes; with a null listener the tap just
				// closes the dialog.
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView text(int size, int color) {
		TextView tv = new TextView(context);
		tv.setTextSize(size);
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	private TextView button() {
		// Both buttons start hidden; setNegativeButton and setPositiveButton reveal them.
		TextView tv = text(16, 0xff037bff);
		tv.setPadding(0, dp(12), 0, dp(12));
		tv.setVisibility(View.GONE);
		return tv;
	}

	/**
	 * Converts dp to pixels and truncates the fraction.
	 */
	private int dp(int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}
}
