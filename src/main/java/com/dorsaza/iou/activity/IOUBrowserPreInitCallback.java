/*
 * Receives the QbSdk pre-initialization callbacks for the browser screen; both completion events
 * are accepted and ignored.
 */
package com.dorsaza.iou.activity;

import com.tencent.smtt.sdk.QbSdk;

class IOUBrowserPreInitCallback implements QbSdk.PreInitCallback{
    final IOUBrowserActivity activity;
    IOUBrowserPreInitCallback(IOUBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewInitFinished(boolean b) {
    }

    @Override
    public void onCoreInitFinished() {
    }
}
