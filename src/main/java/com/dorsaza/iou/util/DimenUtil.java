/*
 * Converts dp to pixels, rounding to nearest: 10 dp at density 1.5 gives 15.
 */
package com.dorsaza.iou.util;

import android.content.Context;

public class DimenUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
