/*
 * Steps back through web history before leaving the browser screen; the activity finishes only
 * when the web view has no page to go back to.
 */
package com.dorsaza.iou.activity;

import android.view.View;

class IOUBrowserBackClickListener implements View.OnClickListener{
    final IOUBrowserActivity activity;
    IOUBrowserBackClickListener(IOUBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            // A failed load leaves the web view hidden behind the fail layout, so both views are
            // swapped back first.
            activity.loadFailLayout.setVisibility(View.GONE);
            activity.webView.setVisibility(View.VISIBLE);
            activity.webView.goBack();
        } else {
            activity.finishWithAnim();
        }
    }
}
