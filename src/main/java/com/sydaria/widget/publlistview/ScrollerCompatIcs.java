/*
 * Exposes Scroller.getCurrVelocity as a static helper, marked with TargetApi for Ice Cream
 * Sandwich.
 */
package com.sydaria.widget.publlistview;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

class ScrollerCompatIcs {

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
