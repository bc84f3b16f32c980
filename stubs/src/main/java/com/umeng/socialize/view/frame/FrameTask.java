/*
 * Stand-in for the Umeng share SDK's frame timer task (not served): shows the dialog's next frame.
 */
package com.umeng.socialize.view.frame;

import java.util.TimerTask;

class FrameTask extends TimerTask {
    private final ImageFrameDialog dialog;

    FrameTask(ImageFrameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.frameCount == 0) return;
        dialog.frameIndex = (dialog.frameIndex + 1) % dialog.frameCount;
        final int index = dialog.frameIndex;
        dialog.frameView.post(new Runnable() {
            @Override
            public void run() {
                dialog.frameView.setFrame(index);
            }
        });
    }
}
