/*
 * Helpers that look up a top-bar view by id in an activity and change its click listener,
 * visibility, text, colour, text size or icon. A lookup that finds no view does nothing, so a
 * screen whose layout lacks some bar item can still call these. Text setters also make the view
 * visible. Icon setters get their drawables from a shared helper that gives them bounds.
 */
package com.sydaria.base.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Sets up the views of a screen's top bar by id.
 */
public class TopUtil {

    public static void setOnclickListener(Activity activity, int id, View.OnClickListener listener) {
        View v = activity.findViewById(id);
        if (v != null) v.setOnClickListener(listener);
    }

    public static void showView(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v != null) v.setVisibility(View.VISIBLE);
    }

    public static void hideViewByGONE(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v != null) v.setVisibility(View.GONE);
    }

    /**
     * Only a TextView or a subclass such as Button is changed; it is made visible even if it was
     * GONE, so setting a title also reveals it.
     */
    private static void setText(Activity activity, int id, CharSequence text) {
        View v = activity.findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
            v.setVisibility(View.VISIBLE);
        }
    }

    public static void updateTitle(Activity activity, int id, String title) {
        setText(activity, id, title);
    }

    public static void updateLeftTitle(Activity activity, int id, String title) {
        setText(activity, id, title);
    }

    /**
     * resId is a string resource, read with getString before the shared setter.
     */
    public static void updateLeftTitle(Activity activity, int id, int resId) {
        setText(activity, id, activity.getString(resId));
    }

    public static void updateRightTitle(Activity activity, int id, CharSequence title) {
        setText(activity, id, title);
    }

    public static void updateRightTitle(Activity activity, int id, int resId) {
        setText(activity, id, activity.getString(resId));
    }

    /** The right button's image. */
    public static void updateRight(Activity activity, int id, int drawableId) {
        View v = activity.findViewById(id);
        if (v == null) return;
        // The image goes wherever the view type can show it: an ImageView's source, a TextView's
        // right compound drawable, or any other view's background. The view is then made visible.
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(drawableId);
        } else if (v instanceof TextView) {
            updateTextViewIconRight(activity, (TextView) v, drawableId);
        } else {
            v.setBackgroundResource(drawableId);
        }
        v.setVisibility(View.VISIBLE);
    }

    public static void updateLeftIcon(Activity activity, int id, int drawableId) {
        View v = activity.findViewById(id);
        // Unlike updateRight, visibility is not changed here, and a view that is neither a
        // TextView nor an ImageView is left alone.
        if (v instanceof TextView) updateLeftIcon(activity, (TextView) v, drawableId);
        else if (v instanceof ImageView) ((ImageView) v).setImageResource(drawableId);
    }

    public static void updateLeftIcon(Activity activity, TextView textView, int drawableId) {
        updateTextViewIconLeft(activity, textView, drawableId);
    }

    public static void updateTextViewColor(Activity activity, int id, int colorId) {
        View v = activity.findViewById(id);
        // colorId must be a color resource; it is read as a ColorStateList, so a selector colour
        // resource also works.
        if (v instanceof TextView) ((TextView) v).setTextColor(ContextCompat.getColorStateList(activity, colorId));
    }

    /** size in sp */
    public static void updateTextViewSize(Activity activity, int id, int size) {
        View v = activity.findViewById(id);
        // The size is in sp, so it scales with the user's font setting.
        if (v instanceof TextView) ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    private static Drawable drawable(Context context, int drawableId) {
        // Id 0 gives null, which clears that side's icon in the two callers below.
        if (drawableId == 0) return null;
        Drawable d = ContextCompat.getDrawable(context, drawableId);
        // setCompoundDrawables sizes each drawable by its bounds, so the intrinsic size is applied
        // here.
        if (d != null) d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

    public static void updateTextViewIconLeft(Context context, TextView textView, int drawableId) {
        // The other three sides are read back and passed through unchanged; the array order is
        // left, top, right, bottom.
        Drawable[] d = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawable(context, drawableId), d[1], d[2], d[3]);
    }

    public static void updateTextViewIconRight(Context context, TextView textView, int drawableId) {
        Drawable[] d = textView.getCompoundDrawables();
        textView.setCompoundDrawables(d[0], d[1], drawable(context, drawableId), d[3]);
    }
}
