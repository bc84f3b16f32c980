package com.dorsaza.iou.activity;

import java.io.File;

/**
 * Marks both picture files for deletion when the virtual machine exits, not immediately.
 */
class IOUOcrCleanupRunnable implements Runnable{
    final IOUOcrActivity activity;
    IOUOcrCleanupRunnable(IOUOcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File file = new File(IOUOcrActivity.personPicPath);//删除原图片
        if (file.exists()) {
            file.deleteOnExit();
        }

        File picture = new File(IOUOcrActivity.elbemPicPath);//删除原图片
        if (picture.exists()) {
            picture.deleteOnExit();
        }
    }
}
