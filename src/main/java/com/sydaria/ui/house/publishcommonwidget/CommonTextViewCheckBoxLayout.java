/*
 * Form row with a title and a content text view, inflated from the same layout as the select row.
 * It is configured from XML through the CommonTextViewSelectLayout styleable and later through
 * setters. The constructor walks only the attributes that were actually supplied and applies each
 * one to the title, the content or the top divider. The setters overwrite whatever the XML set,
 * and they can be called at any time after construction.
 */
package com.sydaria.ui.house.publishcommonwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydaria.R;

public class CommonTextViewCheckBoxLayout extends RelativeLayout {
	private final TextView tv_common_title;
	private final TextView tv_common_content;
	private final View view_top_line;

	public CommonTextViewCheckBoxLayout(Context context) {
		this(context, null);
	}

	public CommonTextViewCheckBoxLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The one- and two-argument constructors delegate here, so the XML handling below runs for
	 * every instance.
	 */
	public CommonTextViewCheckBoxLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(
				R.layout.common_widget_textview_and_select,
				CommonTextViewCheckBoxLayout.this, true);
		tv_common_title = (TextView) findViewById(R.id.tv_common_title);
		tv_common_content = (TextView) findViewById(R.id.tv_common_content);
		view_top_line = findViewById(R.id.view_top_line);

		TypedArray typedArras = context.obtainStyledAttributes(attrs,
				R.styleable.CommonTextViewSelectLayout);
		// getIndexCount counts only attributes that carry a value, so any attribute left out keeps
		// the look defined in the inflated layout.
		int count = typedArras.getIndexCount();
		// ObjId is an attribute index within the CommonTextViewSelectLayout styleable
		for (int i = 0; i < count; i++) {
			int ObjId = typedArras.getIndex(i);
			// Each index is checked against fixed positions in the styleable array, so reordering
			// the styleable's attributes would send values to the wrong views.
			if (ObjId == 9) {
				tv_common_title.setText(typedArras.getText(ObjId));
			} else if (ObjId == 0) {
				tv_common_content.setText(typedArras.getText(ObjId));
			} else if (ObjId == 5) {
				boolean hasRightArrow = typedArras.getBoolean(ObjId, false);
				// A false value adds nothing, leaving the content without a right drawable.
				if (hasRightArrow) {
					tv_common_content.setCompoundDrawablesWithIntrinsicBounds(
							null, null, getResources().getDrawable(
									R.drawable.right_arrow), null);
				}
			} else if (ObjId == 8) {
				tv_common_title.setCompoundDrawablesWithIntrinsicBounds(
						typedArras.getDrawable(ObjId), null, null, null);
			} else if (ObjId == 10) {
				// The fallback color is used only if the value cannot be read as a color.
				tv_common_title.setTextColor(typedArras.getColor(
						ObjId,
						getResources()
								.getColor(R.color.text_color_1a1a1a)));
			} else if (ObjId == 1) {
				tv_common_content.setTextColor(typedArras.getColor(ObjId,
						getResources().getColor(R.color.text_color_888888)));
			} else if (ObjId == 6) {
				boolean showTopLine = typedArras.getBoolean(ObjId, false);
				// This can only make the line visible; false keeps whatever visibility the layout
				// gives it.
				if (showTopLine) {
					view_top_line.setVisibility(View.VISIBLE);
				}
			} else if (ObjId == 2) {
				tv_common_content.setHintTextColor(typedArras.getColor(ObjId,
						getResources().getColor(R.color.text_color_666666)));
			} else if (ObjId == 4) {
				tv_common_content.setHint(typedArras.getText(ObjId));
			} else if (ObjId == 11) {
				// The value is read as a plain integer and applied in sp, so 16 gives 16sp text.
				tv_common_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						typedArras.getInt(ObjId, 0));
			} else if (ObjId == 3) {
				tv_common_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						typedArras.getInt(ObjId, 0));
			}
		}
		// The TypedArray goes back to the system pool here and must not be read afterwards.
		typedArras.recycle();

	}

	public void setLeftImage(int resId) {
		setLeftImage(getResources().getDrawable(resId));
	}

	public void setLeftImage(Drawable drawable) {
		tv_common_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
				null, null);
	}

	/**
	 * false clears all four compound drawables on the content, not just the arrow.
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

	public void setContentText(String text) {
		tv_common_content.setText(text);
	}

	public CharSequence getContentText() {
		return tv_common_content.getText();
	}

	public void setTitleTextColor(int resId) {
		tv_common_title.setTextColor(resId);
	}

	/**
	 * Takes a packed color value, as setTextColor does, not a resource ID.
	 */
	public void setContentTextColor(int resId) {
		tv_common_content.setTextColor(resId);
	}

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
	 * Fake bold is drawn by the paint, and no method here turns it back off.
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
	 * Sizes are in sp, the same unit used for the XML size values.
	 */
	public void setTitleTextSize(int size) {
		tv_common_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setContentTextSize(int size) {
		tv_common_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * The background goes on the inflated view with this ID, not on this layout itself. The ID is
	 * looked up on every call.
	 */
	public void setRootViewBackgroundDrawable11(Drawable background) {
		findViewById(R.id.root_commom_formlayout).setBackgroundDrawable(background);
	}
}
