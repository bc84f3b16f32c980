/*
 * Builds a dialog with no title whose only content is a padded, centred, white text view over a
 * translucent dark window; tapping the text dismisses the dialog.
 */
package com.sydaria.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * One-time guide over the life channel screens; a tap anywhere closes it.
 */
public class LifeGuideDialog extends Dialog {

	public LifeGuideDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView guide = new TextView(activity);
		// 24 dp converted to pixels.
		int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
		guide.setPadding(pad, pad, pad, pad);
		guide.setGravity(Gravity.CENTER);
		guide.setTextColor(Color.WHITE);
		guide.setText("左右滑动切换频道，点击进入查看详情\n\n我知道了");
		guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(guide);
		// Alpha 0xcc is 204 of 255, so the black backdrop is about 80 percent opaque.
		getWindow().setBackgroundDrawable(new ColorDrawable(0xcc000000));
	}
}
