/*
 * Clears the two OCR photo files at IOUOcrActivity's static paths; a path with no file is skipped,
 * and the result of delete is not checked.
 */
package com.dorsaza.iou.activity;

import java.io.File;

/**
 * Deletes both picture files immediately.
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
            file.delete();
        }

        File picture = new File(IOUOcrActivity.elbemPicPath);//删除原图片
        if (picture.exists()) {
            picture.delete();
        }
    }
}
