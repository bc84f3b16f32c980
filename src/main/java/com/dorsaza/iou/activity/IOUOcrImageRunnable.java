package com.dorsaza.iou.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.dorsaza.iou.util.AmountFormatter;
import com.dorsaza.iou.util.FileSizeUtil;
import com.dorsaza.iou.util.ImageUtil;

import java.io.IOException;

/**
 * Shrinks the image file in place, then sends picType to handler3.
 */
class IOUOcrImageRunnable implements Runnable{
    final IOUOcrActivity activity;
    final String imagePath;
    final boolean rotate;
    IOUOcrImageRunnable(IOUOcrActivity activity, String imagePath,  boolean rotate) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.rotate = rotate;
    }


    @Override
    public void run() {
        try {
            //反复压缩直到图片不超过200
            boolean rotatePending = rotate;
            double lastSize = Double.MAX_VALUE;
            double size;
            while (200.0 < (size = FileSizeUtil.getFileSize(imagePath, FileSizeUtil.SIZETYPE_KB)) && size < lastSize) {
                lastSize = size;
                // Each pass decodes at most 480x800, optionally rotates 90° anticlockwise on the
                // first pass only, and overwrites the file. The loop ends once the size is 200 or
                // below, or once a pass no longer makes the file smaller.
                Bitmap bitmap = ImageUtil.decodeSampledBitmap(imagePath, 480, 800);
                if (rotatePending) {
                    rotatePending = false;
                    //逆时针旋转
                    Matrix matrix = new Matrix();
                    matrix.postRotate(-90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                }
                AmountFormatter.saveBitmap(bitmap, imagePath);
            }
            activity.handler3.sendEmptyMessage(activity.picType);
        } catch (IOException ex) {
            // On an IOException, loading is hidden and no message is sent.
            ex.printStackTrace();
            activity.hideLoading();
        }
    }
}
