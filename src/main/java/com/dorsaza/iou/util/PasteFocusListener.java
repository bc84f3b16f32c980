/*
 * Tracks how long a PasteEditView holds focus while switching an underline view between blue and
 * gray. On gaining focus it stamps a start time and, on the first focus only, records a formatted
 * start-edit time. On losing focus it adds the elapsed seconds to the view's accumulated edit time
 * and then notifies the activity.
 */
package com.dorsaza.iou.util;

import android.view.View;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.ui.PasteEditView;

import java.text.DateFormat;
import java.util.Date;

final class PasteFocusListener implements View.OnFocusChangeListener{
    final PasteEditView pasteView;
    final View underlineView;
    final BaseAppCompatActivity activity;

    PasteFocusListener(PasteEditView pasteView,View underlineView,BaseAppCompatActivity activity){
        this.pasteView = pasteView;
        this.underlineView = underlineView;
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(view == pasteView && hasFocus){
            pasteView.setStartTime(System.currentTimeMillis());
            underlineView.setBackgroundColor(activity.getResources().getColor(R.color.iou_text_blue));
            // isFirst is cleared right after use, so the start-edit time keeps the moment of the
            // very first focus.
            if(pasteView.isFirst()){
                DateFormat format = PasteEditView.dateFormat;
                Date date = new Date(System.currentTimeMillis());
                pasteView.setStartEditTime(format.format(date));
                pasteView.setIsFirst(false);
            }
        }else {
            // Elapsed milliseconds are rounded up to whole seconds, so 1,200 ms adds 2 and even 1
            // ms adds 1.
            pasteView.setEditTime(pasteView.getEditTime() + (int)Math.ceil((System.currentTimeMillis() - pasteView.getStartTime()) * 0.001));
            underlineView.setBackgroundColor(activity.getResources().getColor(R.color.iou_gray2));
            activity.inputLoseFocus(pasteView);
        }
    }
}
