/*
 * Stand-in for the Umeng share SDK's frame dialog dismiss handling (not served): stops the frames.
 */
package com.umeng.socialize.view.frame;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    private final ImageFrameDialog dialog;

    DismissListener(ImageFrameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        if (dialog.timer != null) dialog.timer.cancel();
        dialog.frameIndex = 0;
    }
}
