/*
 * Small text and bitmap helpers: coloring part of a string, drawing an "@name" mention as a
 * bitmap, decoding an image file at a bounded size, turning a decoded bitmap upright from its EXIF
 * orientation, and converting pixels to dp.
 */
package com.sydaria.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.tools.Log;

public class Functions {

    /** the text with the characters from start to end in the color */
    public static SpannableString setTextForegroundColor(String text, int start, int end, int color) {
        SpannableString ss = new SpannableString(text);
        // start is inclusive and end exclusive; EXCLUSIVE_EXCLUSIVE keeps text typed later at
        // either edge uncolored. Example: "abc123" with 3 and 6 colors "123".
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /** "@name" drawn as an image, for an @-mention inside an edit text */
    public static Bitmap getNameBitmap(Context context, String name) {
        String text = "@" + name;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DensityUtil.dip2px(context, 15));
        paint.setColor(Color.parseColor("#3d8ee8"));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Width is the measured text rounded up plus 2 px of room; height is descent minus ascent,
        // ascent being negative. Example: ascent -14 and descent 4 give a height of 18, and
        // drawing at y 14 puts the baseline so the glyph tops touch row 0.
        int width = (int) Math.ceil(paint.measureText(text)) + 2;
        int height = (int) Math.ceil(fm.descent - fm.ascent);
        // createBitmap throws for a zero size, which an empty measurement would give, hence the
        // minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -fm.ascent, paint);
        return bitmap;
    }

    public static Bitmap decodeBitmapFile(String path) {
        return BitmapUtils.decodeSampledBitmapFromFile(path, 1080, 1920);
    }

    /** the bitmap turned upright by the orientation recorded in the image file */
    public static Bitmap rotateBitmapFile(Bitmap bitmap, String path) {
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degree = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degree = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degree = 270;
        } catch (Exception e) {
            Log.e("exif " + path, e);
        }
        // An unreadable EXIF block or a flip-only orientation leaves degree at 0 and the same
        // bitmap comes back; otherwise a new rotated bitmap is returned and the input stays with
        // the caller.
        if (degree == 0 || bitmap == null) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static float px2dip(Context context, int px) {
        // Example: 300 px at density 3.0 gives 100 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
