/*
 * Broadcast receiver that turns each system connectivity change into the app's own broadcast,
 * classing the active network as Wi-Fi, other connected (GPRS) or none.
 */
package com.sydaria.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.sydaria.utils.BroadcastReceiverHelper;

/**
 * Tells the screens, by the broadcast "action.network.change" with the NetworkState under "data",
 * when the connection changes.
 */
public class NetworkReceiver extends BroadcastReceiver {

    public enum NetworkState {
        WIFI, GPRS, NONE
    }

    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or one not yet connected all count as
        // NONE; any connected type other than Wi-Fi, such as mobile or Ethernet, is reported as
        // GPRS.
        if (info == null || !info.isConnected()) return NetworkState.NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI : NetworkState.GPRS;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            Bundle data = new Bundle();
            data.putSerializable("data", getNetworkState(context));
            BroadcastReceiverHelper.sendBroadcastReceiver(context, "action.network.change", data);
        }
    }
}
