/*
 * Empties the bound text field whenever the view it is registered on, such as a clear icon, is
 * clicked.
 */
package com.dorsaza.iou.util;

import android.support.design.widget.TextInputEditText;
import android.view.View;

final class ClearTextListener implements View.OnClickListener{
    final TextInputEditText editText;
    ClearTextListener(TextInputEditText editText){
        this.editText = editText;
    }
    @Override
    public void onClick(View view) {
        editText.setText("");
    }

}
