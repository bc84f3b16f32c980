/*
 * Fires after the page-start delay and treats the load as timed out unless onPageFinished has set
 * isLoadFailed. On timeout it stops the timer and posts the client's timeout runnable.
 */
package com.dorsaza.iou.activity;

import java.util.TimerTask;

class IOUBrowserTimeoutTask extends TimerTask{
    final IOUBrowserWebViewClient client;
    final int progress;
    IOUBrowserTimeoutTask(IOUBrowserWebViewClient client, int progress) {
        this.client = client;
        this.progress = progress;
    }

    @Override
    public void run() {
        // progress is the value captured when the page started, not the live value, so any load
        // that began below 100 is decided by isLoadFailed alone.
        if (!client.activity2.isLoadFailed && progress < 100) {
            System.out.println("链接超时");
            client.activity2.timer.cancel();
            client.activity2.timer.purge();
            client.activity2.handler2.post(client.timeoutRunnable);
        }
    }
}
