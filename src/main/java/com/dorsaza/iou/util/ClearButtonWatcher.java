/*
 * Registered as a TextWatcher, it rechecks the field after every edit, including clearing it. The
 * icon is set to GONE for empty text and to VISIBLE otherwise.
 */
package com.dorsaza.iou.util;

import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the clear icon only while the field has text.
 */
final class ClearButtonWatcher implements TextWatcher {
    final TextInputEditText editText;
    final ImageView clearButton;

    ClearButtonWatcher(TextInputEditText editText, ImageView clearButton) {
        this.editText = editText;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE also gives up the icon's layout space while it is hidden.
        clearButton.setVisibility(editText.getText().length() == 0 ? View.GONE : View.VISIBLE);
    }
}
