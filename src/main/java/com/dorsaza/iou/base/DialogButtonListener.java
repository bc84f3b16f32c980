/*
 * Forwards a click to the activity's onDialogButton with the code fixed at construction;
 * showMessageDialog attaches it to the cancel button.
 */
package com.dorsaza.iou.base;

import android.view.View;

class DialogButtonListener implements View.OnClickListener {

    final BaseAppCompatActivity activity;

    final int buttonCode;

    DialogButtonListener(BaseAppCompatActivity activity, int buttonCode) {
        this.activity = activity;
        this.buttonCode = buttonCode;
    }

    @Override
    public void onClick(View v) {
        activity.onDialogButton(buttonCode);
    }
}
