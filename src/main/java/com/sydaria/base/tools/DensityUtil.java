/*
 * Converts dp to whole pixels by screen density, rounding half up: 3 dp at density 1.5 gives
 * (int)(4.5 + 0.5) = 5.
 */
package com.sydaria.base.tools;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DensityUtil {

    public static int dip2px(Context context, double dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
