// Stand-in for the Baidu Map SDK (not served by any registry): a marker icon, either a drawn
// bitmap or a drawable resource id.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 48;
    }

    int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 48;
    }
}
