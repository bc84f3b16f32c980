/*
 * Builds a bottom sheet entirely in code. builder() creates the dialog and its views; setTitle,
 * setItemIndex, addSheetItem and the cancel setters then fill it, and show() displays it. Every
 * setter uses views or the dialog that builder() creates, so builder() must run first or the
 * setters throw NullPointerException. Items are stacked in call order under the title, and the
 * cancel row stays last because it sits outside the items' container. setItemIndex affects only
 * items added after it.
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
 * Sheet of choices rising from the bottom of the screen, with a cancel row. Tapping a choice
 * closes the sheet and tells its listener the choice's number, counted from 1.
 */
public class CustomActionSheetDialog {

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		Blue(0xff037bff), Red(0xfffd4a2e);

		private final int color;

		SheetItemColor(int color) {
			this.color = color;
		}

		public int getColor() {
			return color;
		}
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout content;
	private TextView titleView;
	/**
	 * Count of items added so far; the next item added receives itemCount + 1 as its number.
	 */
	private int itemCount;
	/**
	 * 0-based index of the highlighted item. At -1 no item matches, because item numbers start at
	 * 1, so which - 1 is never below 0.
	 */
	private int itemIndex = -1;

	public CustomActionSheetDialog(Context context) {
		this.context = context;
	}

	public CustomActionSheetDialog builder() {
		int pad = dp(14);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xffeeeeee);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.GRAY);
		titleView.setPadding(pad, pad, pad, pad);
		titleView.setVisibility(View.GONE);
		root.addView(titleView);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		root.addView(content);
		// The cancel row is added to root after content, so items added to content later still
		// appear above it.
		TextView cancel = row("取消", Color.BLACK);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp(8);
		root.addView(cancel, lp);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is assigned below, but this click can only happen after show(), so
				// the field is set by then.
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		// Bottom gravity with a MATCH_PARENT width makes the sheet span the screen along its
		// bottom edge.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public CustomActionSheetDialog setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public CustomActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** Marks the choice at this 0-based index as the current one. */
	public CustomActionSheetDialog setItemIndex(int index) {
		itemIndex = index;
		return this;
	}

	public CustomActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Pre-increment numbers the first item 1 and the second 2; the listener receives this
		// number, not a 0-based index.
		final int which = ++itemCount;
		int textColor = color == null ? SheetItemColor.Blue.getColor() : color.getColor();
		// After setItemIndex(1), the second item (which = 2) is drawn Red whatever color was
		// passed. A null color falls back to Blue.
		if (itemIndex == which - 1) {
			textColor = SheetItemColor.Red.getColor();
		}
		TextView item = row(text, textColor);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener the tap still closes the sheet.
				if (listener != null) {
					listener.onClick(which);
				}
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A 1-pixel top margin lets root's gray background show as a thin divider between the
		// white rows.
		lp.topMargin = 1;
		content.addView(item, lp);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView row(String text, int color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(17);
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(Color.WHITE);
		tv.setPadding(0, dp(14), 0, dp(14));
		return tv;
	}

	/**
	 * Converts dp to pixels and truncates the fraction: at density 1.5, dp(7) gives 10.5 and
	 * returns 10.
	 */
	private int dp(int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}
}
