package com.sydaria.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Post editor that shows @users and pictures as images within the text, while the text itself
 * keeps their codes "[atuser=uid]name[/atuser]" and "[attachment=key]". Typing "#" asks the
 * listener for a topic.
 */
public class RichEditText extends EditText {

	public interface OnInputHuaTiCallBackListener {
		void OnInputHuaTi();
	}

	private OnInputHuaTiCallBackListener mHuaTiListener;

	public RichEditText(Context context) {
		this(context, null);
	}

	public RichEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (count == 1 && s.charAt(start) == '#' && mHuaTiListener != null) {
					mHuaTiListener.OnInputHuaTi();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setOnInputHuaTiCallBackListener(OnInputHuaTiCallBackListener listener) {
		mHuaTiListener = listener;
	}

	/** Inserts the @user code at the cursor, shown as bitmap. */
	public void displayAtUserOnText(Bitmap bitmap, String name, int uid) {
		insertImage(bitmap, "[atuser=" + uid + "]" + name + "[/atuser]");
	}

	/** Inserts the picture code "[attachment=key]" at the cursor, shown as bitmap; path is its file. */
	public void displayBitmapOnText(Bitmap bitmap, String key, String path) {
		insertImage(bitmap, "[attachment=" + key + "]");
	}

	/** Puts the topic ("#name#") at the start of the text, replacing a topic already there. */
	public void setTopic(String topic) {
		Editable text = getText();
		String current = text.toString();
		if (current.startsWith("#")) {
			int end = current.indexOf('#', 1);
			if (end > 0) {
				text.delete(0, end + 1);
			}
		}
		text.insert(0, topic);
		setSelection(text.length());
	}

	private void insertImage(Bitmap bitmap, String code) {
		SpannableString ss = new SpannableString(code);
		if (bitmap != null) {
			BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
			d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			ss.setSpan(new ImageSpan(d, code), 0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		int start = Math.max(0, getSelectionStart());
		getText().insert(start, ss);
		setSelection(start + ss.length());
	}
}
