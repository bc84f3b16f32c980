/*
 * Runs a Timer that first fires a TimeoutCheckTask one minute after the first start command, then
 * every minute after that, until the service is destroyed.
 */
package com.dorsaza.iou.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

/**
 * 会话计时服务：每分钟检查一次会话是否超时（见 TimeoutCheckTask）
 */
public class TimerService extends Service {

    private static final long CHECK_PERIOD = 60 * 1000;
    private Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One timer per service; a second start keeps the running one.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimeoutCheckTask(this), CHECK_PERIOD, CHECK_PERIOD);
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            // Cancelling ends the timer's thread, which would otherwise keep running checks after
            // the service is gone.
            timer.cancel();
        }
        super.onDestroy();
    }
}
