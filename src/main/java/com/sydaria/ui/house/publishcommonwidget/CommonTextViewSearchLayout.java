/*
 * Form row that inflates the same title-plus-content layout as the select row but reads no XML
 * attributes. Every setting therefore comes from its setters after construction: title and content
 * text, hints, colors, sizes, bold, a left icon, a right arrow and a root background. The setters
 * write straight to the child views and keep no state of their own.
 */
package com.sydaria.ui.house.publishcommonwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydaria.R;

public class CommonTextViewSearchLayout extends RelativeLayout {
	private final TextView tv_common_title;
	private final TextView tv_common_content;
	private final View view_top_line;

	public CommonTextViewSearchLayout(Context context) {
		this(context, null);
	}

	public CommonTextViewSearchLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Unlike the select row, the attrs passed here are handed only to the superclass, so custom
	 * styleable values in XML have no effect on the child views.
	 */
	public CommonTextViewSearchLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(
				R.layout.common_widget_textview_and_select,
				CommonTextViewSearchLayout.this, true);
		tv_common_title = (TextView) findViewById(R.id.tv_common_title);
		tv_common_content = (TextView) findViewById(R.id.tv_common_content);
		view_top_line = findViewById(R.id.view_top_line);

	}

	public void setLeftImage(int resId) {
		setLeftImage(getResources().getDrawable(resId));
	}

	public void setLeftImage(Drawable drawable) {
		tv_common_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
				null, null);
	}

	/**
	 * Passing false clears every compound drawable on the content view, including any left, top or
	 * bottom one.
	 */
	public void setHasRightArrow(boolean hasRightArrow) {
		if (hasRightArrow) {
			tv_common_content.setCompoundDrawablesWithIntrinsicBounds(null,
					null, getResources().getDrawable(R.drawable.right_arrow),
					null);
		} else {
			tv_common_content.setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, null);
		}
	}

	/**
	 * The resource overloads resolve the string first and then call the String version, so both
	 * paths end in the same setText.
	 */
	public void setTitleText(int resID) {
		setTitleText(getResources().getString(resID));
	}

	public void setTitleText(String text) {
		tv_common_title.setText(text);
	}

	public CharSequence getTitleText() {
		return tv_common_title.getText();
	}

	public void setContentText(int resId) {
		setContentText(getResources().getString(resId));
	}

	/**
	 * The content is a plain TextView here, so its text changes only through this method or
	 * setText on the view.
	 */
	public void setContentText(String text) {
		tv_common_content.setText(text);
	}

	public CharSequence getContentText() {
		return tv_common_content.getText();
	}

	/**
	 * setTextColor takes a packed color value, so a color resource ID must be resolved before it
	 * is passed in.
	 */
	public void setTitleTextColor(int resId) {
		tv_common_title.setTextColor(resId);
	}

	public void setContentTextColor(int resId) {
		tv_common_content.setTextColor(resId);
	}

	/**
	 * Watchers fire for the programmatic setText calls made by setContentText.
	 */
	public void addTextChangedListener(TextWatcher watcher) {
		tv_common_content.addTextChangedListener(watcher);
	}

	public void setContentTextHintColor(int resId) {
		tv_common_content.setHintTextColor(resId);
	}

	public void setHintText(int resId) {
		setHintText(getResources().getString(resId));
	}

	public void setHintText(String text) {
		tv_common_content.setHint(text);
	}

	/**
	 * Bold is applied through the paint's fake-bold flag and stays on once set.
	 */
	public void setTitleTextStyleBold() {
		tv_common_title.getPaint().setFakeBoldText(true);
	}

	public void setContentTextStyleBold() {
		tv_common_content.getPaint().setFakeBoldText(true);
	}

	public void setContentTextClickListener(OnClickListener onClickListener) {
		tv_common_content.setOnClickListener(onClickListener);
	}

	/**
	 * Both size setters use sp units.
	 */
	public void setTitleTextSize(int size) {
		tv_common_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setContentTextSize(int size) {
		tv_common_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * Sets the background of the inflated child with this ID, which may differ from this layout's
	 * own background.
	 */
	public void setRootViewBackgroundDrawable11(Drawable background) {
		findViewById(R.id.root_commom_formlayout).setBackgroundDrawable(background);
	}
}
