/*
 * Form row with a title label, an editable content field and an optional unit label, all inflated
 * from one layout; the public methods forward to those child views. A TextWatcher that the
 * constructor registers passes only the after-change callback on to the single
 * OnAfterTextChangedListener, if one is set. Callers can also attach their own TextWatcher
 * straight to the field through addTextChangedListener.
 */
package com.sydaria.ui.house.publishcommonwidget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.common.StringUtils;

public class CommonTextViewAddressLayout extends RelativeLayout {
	private final TextView tv_common_title;
	private final EditText tv_common_content;
	private final TextView tv_common_unit;
	private final View view_top_line;

	/**
	 * Stays null until setOnAfterTextChangedListener is called, which is why the watcher checks it
	 * before forwarding.
	 */
	private OnAfterTextChangedListener onAfterTextChangedListener;

	public interface OnAfterTextChangedListener {

		void afterTextChanged(Editable s);

	}

	public CommonTextViewAddressLayout(Context context) {
		this(context, null);
	}

	public CommonTextViewAddressLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors end up here, passing null attrs and style 0. The layout is
	 * inflated with attachToRoot true, so its views become children of this layout and the
	 * findViewById lookups below can reach them.
	 */
	public CommonTextViewAddressLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(
				R.layout.common_widget_address,
				CommonTextViewAddressLayout.this, true);
		tv_common_title = (TextView) findViewById(R.id.tv_commontitle_title);
		tv_common_content = (EditText) findViewById(R.id.et_commontitle_content);
		tv_common_unit = (TextView) findViewById(R.id.tv_editgroupitem_unit);
		view_top_line = findViewById(R.id.view_top_line);

		// Java runs the watcher field initializer right after super returns, so the field is
		// already non-null here even though it is declared further down.
		tv_common_content.addTextChangedListener(watcher);
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// With no listener set, edits are still accepted but no one is notified.
			if (null != onAfterTextChangedListener) {
				onAfterTextChangedListener.afterTextChanged(s);
			}
		}
	};

	public void setTitleText(int resID) {
		setTitleText(getResources().getString(resID));
	}

	public void setTitleText(String text) {
		tv_common_title.setText(text);
	}

	public void setUnit(String text) {
		// A null or empty unit uses GONE rather than INVISIBLE, so the label takes up no space.
		if (!StringUtils.isEmpty(text)) {
			tv_common_unit.setVisibility(View.VISIBLE);
			tv_common_unit.setText(text);
		} else {
			tv_common_unit.setVisibility(View.GONE);
		}

	}

	public void setFormat(int format) {
		// Only 1 switches the field to numeric input. Any other value leaves the current input
		// type, and it does not undo an earlier switch.
		if (format == 1) {
			tv_common_content.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}

	public void setMaxlenth(int maxlenth) {
		// setFilters replaces the whole filter array, so any earlier filters on the field are
		// dropped. With 10, typing or pasting past 10 characters is cut at 10.
		tv_common_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxlenth)});
	}
	
	public CharSequence getTitleText() {
		return tv_common_title.getText();
	}

	public void setContentText(int resId) {
		setContentText(getResources().getString(resId));
	}

	public void setContentText(String text) {
		// Null or empty text is ignored, so this method cannot clear the field. After a set, the
		// cursor moves to the end of the new text.
		if (!StringUtils.isEmpty(text)) {
			tv_common_content.setText(text);
			tv_common_content.setSelection(tv_common_content.getText().length());
		}
	}

	public CharSequence getContentText() {
		return tv_common_content.getText();
	}

	/**
	 * The value goes straight to TextView.setTextColor, which takes a packed color value, not a
	 * resource ID.
	 */
	public void setTitleTextColor(int resId) {
		tv_common_title.setTextColor(resId);
	}

	public void addTextChangedListener(TextWatcher watcher) {
		tv_common_content.addTextChangedListener(watcher);
	}

	public void setHintText(String text) {
		tv_common_content.setHint(text);
	}

	/**
	 * The listener is attached to the editable field itself, so taps on the title or unit do not
	 * fire it.
	 */
	public void setContentTextClickListener(OnClickListener onClickListener) {
		tv_common_content.setOnClickListener(onClickListener);
	}

	public void setOnAfterTextChangedListener(
			OnAfterTextChangedListener listener) {
		onAfterTextChangedListener = listener;
	}
}
