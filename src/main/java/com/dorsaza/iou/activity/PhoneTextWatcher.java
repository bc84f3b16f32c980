package com.dorsaza.iou.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorsaza.iou.R;

/**
 * Shows the get-code button in the highlight colour once the phone field holds a full 11-digit
 * number, and grey before.
 */
class PhoneTextWatcher implements TextWatcher {
    final IOUAddBankAccountActivity activity;

    PhoneTextWatcher(IOUAddBankAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.getVerifyCodeButton.setTextColor(activity.getResources().getColor(
                activity.phoneEdit.getText().length() >= 11 ? R.color.iou_text_blue : R.color.iou_text_gray3));
    }
}
