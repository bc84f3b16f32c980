/*
 * Restricts the browser's web view to URLs that the activity's httpOrHttps check accepts and
 * detects load timeouts. onPageStarted replaces the activity's Timer with a fresh
 * IOUBrowserTimeoutTask. onPageFinished sets isLoadFailed, which makes that task skip its timeout.
 * A timeout or onReceivedError swaps the web view for the fail layout, and failUrl keeps the
 * latest started or failing URL.
 */
package com.dorsaza.iou.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Timer;

class IOUBrowserWebViewClient extends WebViewClient {
    final IOUBrowserActivity activity2;
    /**
     * One instance is shared by every timeout task this client schedules.
     */
    Runnable timeoutRunnable = new IOUBrowserTimeoutRunnable(this);

    IOUBrowserWebViewClient(IOUBrowserActivity activity) {
        this.activity2 = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (activity2.httpOrHttps(url)){
            super.onPageStarted(view, url, favicon);

            int progress = view.getProgress();
            activity2.isLoadFailed = false;
            activity2.failUrl = url;

            // Cancelling the previous timer first stops an earlier page's check from firing
            // against the new load.
            if (activity2.timer != null) {
                activity2.timer.cancel();
                activity2.timer.purge();
                activity2.timer = null;
            }
            activity2.timer = new Timer();
            // The task first runs after 30000 ms and then repeats every 1 ms, until it cancels the
            // timer on timeout or the next page start cancels it.
            IOUBrowserTimeoutTask timeoutTask = new IOUBrowserTimeoutTask(this,progress);

            //30秒后仍未加载完成则视为超时
            activity2.timer.schedule(timeoutTask,30000, 1);
        } else {
            // A rejected URL is stopped at once, and no timer is started for it.
            activity2.webView.stopLoading();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Setting isLoadFailed to true makes any pending IOUBrowserTimeoutTask skip its timeout.
        activity2.isLoadFailed = true;
        // isFinished acts once: when it is set, the finished page is cleared and the flag is
        // reset.
        if(activity2.isFinished){
            activity2.webView.clearView();
            activity2.isFinished = false;
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (activity2.httpOrHttps(url))
        super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Accepted URLs load in this same web view and return true; rejected URLs also return true
        // below, because the negated check is then true.
        if (activity2.httpOrHttps(url)){
            view.loadUrl(url);
            return true;
        }
        return !activity2.httpOrHttps(url);

    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Presents the same failure view as handler message 0, recording the failing URL in
        // failUrl.
        super.onReceivedError(webView, errorCode, description, failingUrl);
        activity2.failUrl = failingUrl;
        activity2.webView.stopLoading();
        activity2.webView.clearView();
        activity2.webView.setVisibility(View.GONE);
        activity2.loadFailLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return activity2.httpOrHttps(url) ? super.shouldInterceptRequest(view, url) : null;
    }


    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Every SSL error cancels the request, so pages with certificate errors are not displayed.
        sslErrorHandler.cancel();
    }
}
