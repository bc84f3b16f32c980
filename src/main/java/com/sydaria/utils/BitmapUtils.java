/*
 * Static helpers around BitmapFactory and Bitmap.compress. The two decode methods first read only
 * the image bounds, pick a power-of-two inSampleSize from them, then decode at that reduced size.
 * computeSampleSize offers a second rule, bounded by a minimum side and a pixel budget. The
 * compress and save methods write JPEG to memory or to a file; no state is kept between calls.
 */
package com.sydaria.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sydaria.base.tools.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Decoding bitmaps at the size they are shown, compressing and saving them.
 */
public class BitmapUtils {

    public static void release(Bitmap bitmap) {
        // Null-safe, and a no-op on an already recycled bitmap; a recycled bitmap must not be
        // drawn again.
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    /**
     * Doubles the size while both halved sides stay at or above the request: 4000x3000 for
     * 1000x750 tries 2 and 4, stops at 8 (500 < 1000) and returns 4. A non-positive request means
     * no scaling.
     */
    private static int inSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int size = 1;
        if (reqWidth <= 0 || reqHeight <= 0) return size;
        while (options.outWidth / (size * 2) >= reqWidth && options.outHeight / (size * 2) >= reqHeight) size *= 2;
        return size;
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding fills only outWidth and outHeight and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = inSampleSize(options, reqWidth, reqHeight);
        // Must be reset, or the second decode would return null as well.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = inSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /** width / height of the image file; 1 when it cannot be read */
    public static float getAspectRatio(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0 ? options.outWidth / (float) options.outHeight : 1f;
    }

    /**
     * A power-of-two sample size keeping the shorter side at least minSideLength and the pixels
     * at most maxNumOfPixels (-1: no limit).
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth, h = options.outHeight;
        // Example: 4000x3000 with minSideLength 1000 and maxNumOfPixels 1,000,000 gives lower =
        // ceil(sqrt(12)) = 4 and upper = min(4, 3) = 3.
        int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upper = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        // When upper < lower the pixel budget wins, so the example gives 4; with one limit at -1
        // the other decides, and with both at -1 the result is 1.
        int initial = upper < lower ? lower : (maxNumOfPixels == -1 && minSideLength == -1 ? 1 : (minSideLength == -1 ? lower : upper));
        // Up to 8 the value is rounded up to a power of two (3 gives 4); above 8 it is rounded up
        // to a multiple of 8 (12 gives 16).
        if (initial <= 8) {
            int size = 1;
            while (size < initial) size <<= 1;
            return size;
        }
        return (initial + 7) / 8 * 8;
    }

    /** JPEG bytes at the quality */
    /** JPEG bytes of at most maxKb kilobytes where a quality of 10 or more reaches it. */
    public static byte[] compressImage2Byte(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down 100, 90 … 10, so there are at most ten encodes; at quality 10 the
        // loop stops even if the output is still above maxKb.
        while (out.size() > maxKb * 1024 && quality > 10) {
            // Without the reset each attempt would append to the last, and the measured size would
            // keep growing.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static void saveBitmapToSDCard(String path, Bitmap bitmap) {
        File file = new File(path);
        // The mkdirs result is not checked; if the directory still cannot be made, the open below
        // fails and is logged.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        // try-with-resources closes the stream; any failure is logged and swallowed, so the caller
        // gets no signal.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            Log.e("save " + path, e);
        }
    }
}
