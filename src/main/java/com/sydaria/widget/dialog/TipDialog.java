/*
 * Shows a fixed-size, centred text tip as a dialog that closes itself about three seconds after
 * show() and tells an optional listener when it is dismissed. show() schedules the self-dismiss
 * runnable. The dismiss listener set in onCreate removes that pending runnable and calls the
 * OnTipDismissListener, however the dialog was closed.
 */
package com.sydaria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.utils.SystemUtils;

public class TipDialog extends Dialog {

	private CharSequence mTip;

	protected TextView textView;

	/**
	 * The same instance is scheduled by show() and removed by the dismiss handler; the removal
	 * only matches if both use this one object.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			dismiss();
		}
	};

	private OnTipDismissListener listener;

	public TipDialog(Context context) {
		super(context, R.style.MyAlertDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		textView = new TextView(getContext());
		// mTip is read only here, and Dialog runs onCreate on the first show(), so setTip must be
		// called before then; later calls do not change the text.
		if (!TextUtils.isEmpty(mTip)) {
			textView.setText(mTip);
		}
		// The tip is 80% of the screen width, e.g. 1080 px gives 864 px.
		int width = (int) (SystemUtils.getScreenWidth() * 0.8);
		textView.setWidth(width);
		textView.setTextColor(getContext().getResources().getColor(
				R.color.text_color));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setGravity(Gravity.CENTER);
		textView
				.setHeight(DensityUtil.dip2px(getContext(), 100));
		textView.setBackgroundColor(getContext().getResources().getColor(
				R.color.white));
		setContentView(textView);

		setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null)
					listener.onTipDismiss();
				FishApplication.removeCallbacks(runnable);
			}
		});
	}

	public void setTip(CharSequence _tip) {
		mTip = _tip;
	};

	@Override
	public void show() {
		super.show();
		FishApplication.postDelayed(runnable, 3000);
	}

	public void setListener(OnTipDismissListener _listener) {
		listener = _listener;
	}

	public static interface OnTipDismissListener {
		public void onTipDismiss();
	}
}
