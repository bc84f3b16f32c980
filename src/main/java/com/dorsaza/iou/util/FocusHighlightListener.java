/*
 * Recolors a separate highlight view as focus moves: blue while the bound text field holds focus,
 * gray otherwise, with both colors read from the activity's resources.
 */
package com.dorsaza.iou.util;

import android.app.Activity;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import com.dorsaza.iou.R;

final class FocusHighlightListener implements View.OnFocusChangeListener {
    final TextInputEditText editText;
    final View highlightView;
    final Activity activity;

    FocusHighlightListener(TextInputEditText editText, View highlightView, Activity activity){
        this.editText = editText;
        this.highlightView = highlightView;
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Any focus event reported for a view other than the bound field also falls into the gray
        // branch.
        if(view == editText && hasFocus){
            // if editText and focused
            highlightView.setBackgroundColor(activity.getResources().getColor(R.color.iou_text_blue));
        }else{
            highlightView.setBackgroundColor(activity.getResources().getColor(R.color.iou_gray2));
        }
    }
}
