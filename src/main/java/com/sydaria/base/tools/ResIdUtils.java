/*
 * Looks up a resource id by name and type in this app's package; the result is 0 when nothing
 * matches.
 */
package com.sydaria.base.tools;

import android.content.Context;

public class ResIdUtils {

    public static int getIdentifier(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
