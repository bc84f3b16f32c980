/*
 * A WebView from com.tencent.smtt that places a horizontal ProgressBar across its top and provides
 * a chrome client that moves the bar with page-load progress.
 */
package com.dorsaza.iou.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class ProgressBarWebView extends WebView {
    private ProgressBar progressbar;
    /**
     * The bar updates only if this client is set on the view with setWebChromeClient; the
     * constructor does not install it.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it again and sets the progress, so each
            // new load brings the bar back.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            }else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
    public ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The height of 10 is in pixels, not dp.
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        addView(progressbar);
    }

}
