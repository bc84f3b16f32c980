/*
 * Reports true only when the active network is mobile and its extra info equals "cmnet" ignoring
 * case; no active network, another network type or other extra info gives false.
 */
package com.sydaria.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class CMHelper {
    public static boolean isCmnet(Context context) {
        boolean isCmnet = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = info.getExtraInfo();
            isCmnet = !TextUtils.isEmpty(extraInfo) && "cmnet".equalsIgnoreCase(extraInfo);
        }
        return isCmnet;
    }
}
