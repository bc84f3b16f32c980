/*
 * Works like the button watcher but also shows a clear icon while the field has text and hides it
 * with GONE, so it takes no space, when the field is empty. The empty case disables container
 * directly; the non-empty case records true and defers to enableIfAllValid.
 */
package com.dorsaza.iou.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class ClearIconTextWatcher implements TextWatcher {

    final BaseAppCompatActivity activity;
    final EditText editText;
    final ImageView clearIcon;
    final View container;

    ClearIconTextWatcher(final BaseAppCompatActivity activity, final EditText editText, final ImageView clearIcon, final View container) {
        this.activity = activity;
        this.editText = editText;
        this.clearIcon = clearIcon;
        this.container = container;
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
            clearIcon.setVisibility(View.GONE);
            // Keyed by the EditText's view id, so two watchers on one field share one entry.
            activity.inputStates.put(editText.getId(), false);
            container.setEnabled(false);
        } else {
            clearIcon.setVisibility(View.VISIBLE);
            activity.inputStates.put(editText.getId(), true);
            activity.enableIfAllValid(container);
        }
    }
}
