/*
 * Entry points for the limit query. init creates the keys, initialises AppManager2 and the
 * endpoint URLs, then sends the first request, and the result arrives later through the listener.
 * These steps run before sendRequest, which reads SdkConfig.terminalNo, AppManager2.getInstance()
 * and ApiConfig.endpointUrl1001. close sends a local broadcast with action
 * com.dorsaza.cfp.closeSdk, which only receivers registered through LocalBroadcastManager in this
 * process get.
 */
package com.dorsaza.iou.entry;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.common.SdkConfig;

public class LimitRequestUtils {

    public static void init(Activity activity, String appUserId, String token, String platCode,
                            OnLimitRequestResultListener listener) {

        LimitRequestHelper.initKeys(activity);

        AppManager2.init(activity.getApplication());
        ApiConfig.initEndpointUrls();

        LimitRequestHelper.sendRequest(activity, appUserId, token, platCode, listener);
    }

    public static void close(Activity context) {

        if (SdkConfig.debugMode == 1)
            Log.d("long", "send brocat");

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        Intent mainIntent = new Intent("com.dorsaza.cfp.closeSdk");
        manager.sendBroadcast(mainIntent);
    }

}
