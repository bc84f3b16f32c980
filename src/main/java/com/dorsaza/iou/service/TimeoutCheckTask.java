/*
 * Timer task that compares the current time with SdkConfig.loginTime. Once more than 20 minutes
 * have passed, it sends a local broadcast whose action is the common_timeout string.
 */
package com.dorsaza.iou.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorsaza.iou.R;
import com.dorsaza.iou.common.SdkConfig;

import java.util.TimerTask;

class TimeoutCheckTask extends TimerTask {
    
    final TimerService timerService;

    TimeoutCheckTask(TimerService service) {
        this.timerService = service;
    }

    @Override
    public void run() {
        //如果当前时间减去保存的登陆时间超过20分钟
        if (System.currentTimeMillis() - SdkConfig.loginTime > 1000 * 60 * 20) {
            Intent intent = new Intent(timerService.getResources().getString(R.string.common_timeout));
            LocalBroadcastManager.getInstance(timerService).sendBroadcast(intent);
        }
    }
}
