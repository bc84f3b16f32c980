/*
 * Radio group that adds one radio button per fixed reason string when it is first attached to a
 * window, and reports the text of the checked button. Each button's id is its index in the reasons
 * array, which lets getReason map the checked id straight back to a string.
 */
package com.sydaria.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;

public class SilentReasonView extends RadioGroup {
	private int paddingTop;
	private static final String[] reasons = new String[]{
		"发布不适当内容对我造成骚扰",
		"广告或垃圾信息",
		"隐私或人身攻击",
		"发布色情低俗内容",
		"此账号可能被盗了"
	};

	/**
	 * Set on the first detach so that a later reattach does not add a second set of buttons.
	 */
	private boolean isDetached;
	public SilentReasonView(Context context) {
		this(context, null);
	}
	public SilentReasonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor, padding and background setup are skipped.
		if (isInEditMode()) {
			return;
		}
		paddingTop = DensityUtil.dip2px(context, 10);
		setPadding(paddingTop, paddingTop, paddingTop, paddingTop);
		setBackgroundColor(getContext().getResources().getColor(R.color.white));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isDetached) {
			int index = 0;
			for (String reason : reasons) {
				RadioButton rb = new RadioButton(getContext());
				rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				rb.setTextColor(getResources().getColor(R.color.text_color));
				rb.setPadding(DensityUtil.dip2px(getContext(), 5), paddingTop, 0, paddingTop);
				rb.setButtonDrawable(R.drawable.cb_circle_blue_selector);
				rb.setId(index);
				rb.setText(reason);
				addView(rb);
				index ++;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isDetached = true;
	}

	public String getReason() {
		int index = getCheckedRadioButtonId();
		// Returns null when nothing is checked (id -1) or the id is out of range; for example, id
		// 2 yields the third reason.
		return (reasons != null && index >= 0 && reasons.length > index) ? reasons[index] : null;
	}
}
