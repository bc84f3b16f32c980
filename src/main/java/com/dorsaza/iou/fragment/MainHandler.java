/*
 * Ends the main fragment's pull-to-refresh whenever any message arrives. It stops the refresh
 * animation and clears the layout's refreshing state if it is still set; the message contents are
 * never read.
 */
package com.dorsaza.iou.fragment;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    
    final IOUMainFragment mainFragment;

    MainHandler(IOUMainFragment fragment) {
        this.mainFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        mainFragment.stopRefreshAnimation();
        //如果此时还在刷新中
        if (mainFragment.refreshLayout.isRefreshing()) {
            mainFragment.refreshLayout.setRefreshing(false);
        }
    }
}
