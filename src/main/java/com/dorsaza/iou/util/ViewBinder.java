/*
 * Static helpers that attach this package's listeners to views and build a preconfigured badge.
 * The clear helper makes the image clear the field and registers a text watcher given both views.
 * The focus helpers install either a highlight listener or a focus-time tracking listener.
 */
package com.dorsaza.iou.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.ImageView;

import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.ui.BadgeView;
import com.dorsaza.iou.ui.PasteEditView;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewBinder 用于界面元素默认绑定
 */

public class ViewBinder {
    static Map<Integer,Boolean> states = new HashMap<Integer, Boolean>();

    /**
     * Returns a white, size-10, sans-serif badge anchored to the given view and showing the given
     * text.
     */
    public static BadgeView createBadge(Activity activity, View anchor,String badge) {
        //设置提醒标记控件
        BadgeView badgeView = new BadgeView(activity, anchor);
        badgeView.setTypeface(Typeface.SANS_SERIF);
        badgeView.setTextSize(10);
        badgeView.setTextColor(Color.WHITE);    //设置文字颜色
        badgeView.setBadgePosition(2);
        badgeView.setAlpha(1);
        badgeView.setBadgeMargin(0,0);
        badgeView.setText(badge);
        return badgeView;
    }

    public static void bindClearButton(TextInputEditText editText, ImageView view){
        view.setOnClickListener(new ClearTextListener(editText));
        editText.addTextChangedListener(new ClearButtonWatcher(editText,view ));
    }

    public static void bindFocusHighlight(Activity activity,TextInputEditText editText, View view){
        editText.setOnFocusChangeListener(new FocusHighlightListener(editText,view,activity));
    }
    /**
     * The listener keeps the activity so it can call inputLoseFocus each time the field loses
     * focus.
     */
    public static void bindPasteFocusTracker(BaseAppCompatActivity activity, PasteEditView view, View underline){
        view.setOnFocusChangeListener(new PasteFocusListener(view,underline,activity));
    }


}
