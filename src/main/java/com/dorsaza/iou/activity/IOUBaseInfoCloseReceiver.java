package com.dorsaza.iou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the base info page once the identity step after it has finished.
 */
class IOUBaseInfoCloseReceiver extends BroadcastReceiver {
    final IOUBaseInfoActivity activity;

    IOUBaseInfoCloseReceiver(IOUBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (IOUBaseInfoActivity.ACTION_CLOSE.equals(intent.getAction())) {
            activity.finish();
        }
    }
}
