/*
 * Switches the browser screen to its failure view on message 0: loading stops, the web view is
 * cleared and hidden, and the fail layout is shown. No other message code is handled.
 */
package com.dorsaza.iou.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;

class IOUBrowserLoadHandler extends Handler{
    final IOUBrowserActivity activity;
    IOUBrowserLoadHandler(IOUBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 0:
                Log.d("long", "stop loading");
                activity.webView.stopLoading();
                activity.webView.requestFocus();
                activity.webView.clearView();
                activity.webView.setVisibility(View.GONE);
                activity.loadFailLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
