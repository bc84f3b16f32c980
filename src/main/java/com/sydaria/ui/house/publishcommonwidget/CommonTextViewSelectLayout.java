/*
 * Form row with a title and a content text view, configured from XML through its own styleable and
 * afterwards through setters. The constructor inflates the shared layout, finds the title, content
 * and top divider, and applies each supplied attribute by its index in the styleable. Optional
 * extras are a right arrow on the content, a left icon on the title, and per-view colors, hints
 * and sp text sizes. The setters act on the same child views, so a later call replaces what XML
 * set.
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

public class CommonTextViewSelectLayout extends RelativeLayout {
    private final TextView tv_common_title;
    private final TextView tv_common_content;
    private final View view_top_line;

    public CommonTextViewSelectLayout(Context context) {
        this(context, null);
    }

    public CommonTextViewSelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attrs and style 0 down to this one.
     */
    public CommonTextViewSelectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.common_widget_textview_and_select, CommonTextViewSelectLayout.this, true);
        tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_content = (TextView) findViewById(R.id.tv_common_content);
        view_top_line = findViewById(R.id.view_top_line);

        TypedArray typedArras = context.obtainStyledAttributes(attrs, R.styleable.CommonTextViewSelectLayout);
        // Only attributes present on the tag are counted. With count 0 the loop is skipped and the
        // layout's defaults stay in place.
        int count = typedArras.getIndexCount();
        // ObjId is an attribute index within the CommonTextViewSelectLayout styleable
        for (int i = 0; i < count; i++) {
            int ObjId = typedArras.getIndex(i);
            // Index 9 sets the title text and index 0 sets the content text; both read the value
            // as a CharSequence, so styled text resources keep their spans.
            if (ObjId == 9) {
                tv_common_title.setText(typedArras.getText(ObjId));
            } else if (ObjId == 0) {
                tv_common_content.setText(typedArras.getText(ObjId));
            } else if (ObjId == 5) {
                boolean hasRightArrow = typedArras.getBoolean(ObjId, false);
                // Only a true value adds the arrow, and it replaces the content's other compound
                // drawables with nulls.
                if (hasRightArrow) {
                    tv_common_content.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.right_arrow), null);
                }
            } else if (ObjId == 8) {
                // Index 8 supplies a drawable shown to the left of the title at its intrinsic
                // size.
                tv_common_title.setCompoundDrawablesWithIntrinsicBounds(typedArras.getDrawable(ObjId), null, null, null);
            } else if (ObjId == 10) {
                // Because the index came from getIndex, the value exists, so the fallback color is
                // reached only when that value is not a color.
                tv_common_title.setTextColor(typedArras.getColor(ObjId, getResources().getColor(R.color.text_color_1a1a1a)));
            } else if (ObjId == 1) {
                tv_common_content.setTextColor(typedArras.getColor(ObjId, getResources().getColor(R.color.text_color_888888)));
            } else if (ObjId == 6) {
                boolean showTopLine = typedArras.getBoolean(ObjId, false);
                // The line is shown only for true; false does not hide it.
                if (showTopLine) {
                    view_top_line.setVisibility(View.VISIBLE);
                }
            } else if (ObjId == 2) {
                // Index 2 sets the hint color and index 4 the hint text of the content view.
                tv_common_content.setHintTextColor(typedArras.getColor(ObjId, getResources().getColor(R.color.text_color_666666)));
            } else if (ObjId == 4) {
                tv_common_content.setHint(typedArras.getText(ObjId));
            } else if (ObjId == 11) {
                // Sizes are read with getInt and applied as sp, so a value of 14 yields 14sp. The
                // default of 0 applies only when the value cannot be read as an integer.
                tv_common_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, typedArras.getInt(ObjId, 0));
            } else if (ObjId == 3) {
                tv_common_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, typedArras.getInt(ObjId, 0));
            }
        }
        // recycle releases the array for reuse, so it must come after every read above.
        typedArras.recycle();

    }

    public void setLeftImage(int resId) {
        setLeftImage(getResources().getDrawable(resId));
    }

    public void setLeftImage(Drawable drawable) {
        tv_common_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * false removes all compound drawables from the content, so a left icon set on it would also
     * disappear.
     */
    public void setHasRightArrow(boolean hasRightArrow) {
        if (hasRightArrow) {
            tv_common_content.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.right_arrow), null);
        } else {
            tv_common_content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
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

    /**
     * The resource ID is resolved to a String, then it takes the same path as the String overload.
     */
    public void setContentText(int resId) {
        setContentText(getResources().getString(resId));
    }

    public void setContentText(String text) {
        tv_common_content.setText(text);
    }

    public CharSequence getContentText() {
        return tv_common_content.getText();
    }

    /**
     * The value is used as a color value, not resolved as a resource.
     */
    public void setTitleTextColor(int resId) {
        tv_common_title.setTextColor(resId);
    }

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
     * Sets the paint's fake-bold flag, which stays on for the life of the view.
     */
    public void setTitleTextStyleBold() {
        tv_common_title.getPaint().setFakeBoldText(true);
    }

    public void setContentTextStyleBold() {
        tv_common_content.getPaint().setFakeBoldText(true);
    }

    /**
     * Taps on the content view alone fire the listener; the title does not.
     */
    public void setContentTextClickListener(OnClickListener onClickListener) {
        tv_common_content.setOnClickListener(onClickListener);
    }

    public void setTitleTextSize(int size) {
        tv_common_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setContentTextSize(int size) {
        tv_common_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * The background is applied to the child with this ID inside the inflated layout.
     */
    public void setRootViewBackgroundDrawable11(Drawable background) {
        findViewById(R.id.root_commom_formlayout).setBackgroundDrawable(background);
    }
}
