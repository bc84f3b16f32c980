/*
 * Whether external storage is mounted with read and write access.
 */
package com.sydaria.base.tools;

import android.os.Environment;

public class SdCardTool {

    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
