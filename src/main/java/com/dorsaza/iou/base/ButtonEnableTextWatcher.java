/*
 * Keeps a target view's enabled state in step with one EditText. An empty field records false in
 * the activity's inputStates and disables the target at once. A non-empty field records true and
 * leaves the decision to the activity's enableIfAllValid.
 */
package com.dorsaza.iou.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

class ButtonEnableTextWatcher implements TextWatcher{

    final BaseAppCompatActivity activity;
    final EditText editText;
    final View targetView;

    ButtonEnableTextWatcher(final BaseAppCompatActivity activity, final EditText editText, final View targetView) {
        this.activity = activity;
        this.editText = editText;
        this.targetView = targetView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editText.getText().toString().equals("")) {
            activity.inputStates.put(editText.getId(), false);
            targetView.setEnabled(false);
        } else {
            activity.inputStates.put(editText.getId(), true);
            activity.enableIfAllValid(targetView);
        }
    }
}
