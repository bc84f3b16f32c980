/*
 * Blurs cheaply by shrinking the bitmap to an eighth of each side, averaging every pixel with its
 * neighbours within 3 pixels in all four ARGB channels, and scaling the result back to the source
 * size with filtering. A new bitmap is returned; the source is not changed.
 */
package com.sydaria.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A blurred copy of a bitmap (box blur of a scaled-down copy).
 */
public class FastBlur {

    public static Bitmap blurBitmap(Bitmap source, Context context) {
        // Example: 800 by 600 becomes 100 by 75; the minimum of 1 keeps sources under 8 pixels
        // wide or tall valid.
        int w = Math.max(1, source.getWidth() / 8), h = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pix = new int[w * h];
        small.getPixels(pix, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        int r = 3;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // n counts only neighbours inside the image, so the 7 by 7 window shrinks at the
                // edges: the corner pixel averages 4 by 4 = 16 pixels. n is never 0 because the
                // pixel itself is always counted.
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= h) continue;
                    for (int dx = -r; dx <= r; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= w) continue;
                        int p = pix[yy * w + xx];
                        // The unsigned shift keeps the alpha byte positive.
                        a += p >>> 24;
                        rr += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        Bitmap blurred = Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
    }
}
