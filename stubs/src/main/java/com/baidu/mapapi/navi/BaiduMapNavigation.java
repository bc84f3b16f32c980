// Stand-in for the Baidu Map SDK (not served by any registry): hands the route to the installed
// Baidu Map app by its URI scheme, as the SDK does.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
    public static boolean openBaiduMapNavi(NaviParaOption option, Context context) {
        if (option == null || option.start == null || option.end == null) {
            throw new IllegalArgumentException("start or end point is null");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
                + option.start.latitude + "," + option.start.longitude + "&destination="
                + option.end.latitude + "," + option.end.longitude + "&mode=driving"));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new BaiduMapAppNotSupportNaviException("Baidu Map app cannot navigate");
        }
        context.startActivity(intent);
        return true;
    }
}
