/*
 * Stand-in for the Alibaba (Aliyun) feedback SDK (not served by a registry). Its feedback page
 * belongs to that service, which is not here: opening it only records the request and the app's
 * extra info.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

import org.json.JSONObject;

public class FeedbackAPI {
    private static JSONObject extInfo;
    /** how often the feedback page was asked for */
    public static int openCount;

    public static void init(Application application) {
    }

    public static void setAppExtInfo(JSONObject info) {
        extInfo = info;
    }

    public static JSONObject getAppExtInfo() {
        return extInfo;
    }

    public static void openFeedbackActivity() {
        openCount++;
    }
}
