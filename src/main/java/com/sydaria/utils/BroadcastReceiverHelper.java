package com.sydaria.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * The app's broadcasts by action name.
 */
public class BroadcastReceiverHelper {

    public static void sendBroadcastReceiver(Context context, String action) {
        context.sendBroadcast(new Intent(action));
    }

    public static void sendBroadcastReceiver(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) intent.putExtras(extras);
        context.sendBroadcast(intent);
    }

    public static void registerBroadcastReceiver(Context context, BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        context.registerReceiver(receiver, filter);
    }

    /** Screens drop receivers they may never have registered (e.g. the web pay ones): that is not an error. */
    public static void unregisterBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException notRegistered) {
            // nothing to drop
        }
    }
}
