/*
 * Shows a toast from text or a string resource, doing nothing when the context, or for text the
 * message, is null.
 */
package com.sydaria.base.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String msg, int duration) {
        if (context != null && msg != null) Toast.makeText(context, msg, duration).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context != null) Toast.makeText(context, resId, duration).show();
    }
}
