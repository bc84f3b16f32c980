/*
 * Empties its EditText on click; setText("") fires any attached TextWatcher, so the clear icon and
 * the enabled state update through that path.
 */
package com.dorsaza.iou.base;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {

    final BaseAppCompatActivity activity;
    final EditText editText;

    ClearTextClickListener(final BaseAppCompatActivity activity, final EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
    }
}
