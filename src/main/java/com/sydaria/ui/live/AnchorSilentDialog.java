/*
 * Tip dialog telling the anchor, or a viewer, that the anchor has been muted; the message is
 * chosen from the role given to the constructor when the dialog is created.
 */
package com.sydaria.ui.live;

import android.content.Context;
import android.os.Bundle;

import com.sydaria.widget.dialog.TipDialog;

/**
 * 直播界面中主播被禁言 dialog
 */

public class AnchorSilentDialog extends TipDialog {
    private LiveRole role;

    public AnchorSilentDialog(Context context, LiveRole role) {
        super(context);
        this.role = role;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A role other than ANCHOR or VIEWER leaves the text as TipDialog set it.
        switch (role) {
            case ANCHOR:
                textView.setText("您已被禁言，停止直播~");
                break;
            case VIEWER:
                textView.setText("主播已被禁言，停止观看~");
                break;
        }
    }
}
