/*
 * Sends message 0 to the browser activity's handler2; IOUBrowserTimeoutTask posts this runnable
 * onto handler2.
 */
package com.dorsaza.iou.activity;

class IOUBrowserTimeoutRunnable implements Runnable{
    final IOUBrowserWebViewClient client;
    IOUBrowserTimeoutRunnable(IOUBrowserWebViewClient client) {
        this.client = client;
    }
    @Override
    public void run() {
        client.activity2.handler2.sendEmptyMessage(0);
    }
}
