/*
 * Every message, whatever its content, stops the activity's refresh animation and ends the
 * layout's refreshing state if it is still active.
 */
package com.dorsaza.iou.base;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final BaseAppCompatActivity activity;

    RefreshHandler(final BaseAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.stopRefreshAnimation();
        if (activity.refreshLayout.isRefreshing()) {
            activity.refreshLayout.setRefreshing(false);
        }
    }
}
