/*
 * Static checks of the active network: whether one is connected, optionally with a toast when not,
 * and whether it is Wi-Fi.
 */
package com.sydaria.base.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetUtil {

    public static boolean checkNet(Context context) {
        return checkNet(context, false);
    }

    /** Whether a network is connected; when not and showTip, the user is told. */
    public static boolean checkNet(Context context, boolean showTip) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or active network counts as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showTip) {
            Toast.makeText(context, "本地网络不可用~，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Counts as Wi-Fi only when connected, so a Wi-Fi network that is still connecting returns
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
