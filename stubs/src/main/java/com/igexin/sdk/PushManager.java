/*
 * Stand-in for the Getui push SDK (not served by a registry). There is no push service here:
 * initialize() registers a client id, and push() delivers a transparent message the way the
 * service does, as broadcasts with the SDK's extras (action 10002 client id, 10001 payload) to
 * the receivers the app declares.
 */
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();

    private Context context;
    private String clientId;
    private int taskSeq;
    /** the receipts sent: taskid, messageid, actionid */
    public final List<String[]> feedback = new ArrayList<>();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        if (clientId == null) clientId = UUID.randomUUID().toString().replace("-", "");
        Bundle extras = new Bundle();
        extras.putInt("action", 10002);
        extras.putString("clientid", clientId);
        deliver(extras);
    }

    public String getClientid(Context context) {
        return clientId;
    }

    /** Delivers a transparent message (its payload text) to the app. */
    public void push(String payload) {
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putByteArray("payload", payload.getBytes(StandardCharsets.UTF_8));
        extras.putString("taskid", "task" + (++taskSeq));
        extras.putString("messageid", "msg" + taskSeq);
        deliver(extras);
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        feedback.add(new String[]{taskid, messageid, String.valueOf(actionid)});
        return taskid != null && messageid != null;
    }

    private void deliver(Bundle extras) {
        if (context == null) return;
        try {
            ActivityInfo[] receivers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            if (receivers == null) return;
            for (ActivityInfo r : receivers) {
                Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
                intent.setComponent(new ComponentName(context.getPackageName(), r.name));
                intent.putExtras(extras);
                context.sendBroadcast(intent);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
