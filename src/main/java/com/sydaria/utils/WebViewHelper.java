/*
 * Wraps one Activity and its WebView for pages shown inside the app. initWebView turns on scripts,
 * DOM storage and script-opened windows and installs a chrome client. destroy optionally clears
 * cookies, then stops and destroys the view. Subclasses build on it, and onActivityResult is an
 * empty hook for results the host activity forwards. BaseWebChromeClient turns a page's alert()
 * into a native dialog that holds the page until OK is pressed.
 */
package com.sydaria.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets up a WebView for the app's H5 pages and releases it.
 */
public abstract class WebViewHelper {

    protected final Activity mActivity;
    protected final WebView mWebView;
    /**
     * False by default, so cookies survive destroy unless setIfNeedToRemoveCookie(true) was
     * called.
     */
    private boolean needToRemoveCookie;

    public WebViewHelper(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    /** JavaScript and DOM storage on, the chrome client set. */
    public void initWebView(BaseWebChromeClient client) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebChromeClient(client);
    }

    /** true: the cookies are dropped when the page is destroyed */
    public void setIfNeedToRemoveCookie(boolean needToRemoveCookie) {
        this.needToRemoveCookie = needToRemoveCookie;
    }

    /**
     * Empty by default, so a subclass that needs activity results must override it and the host
     * must forward them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Meant as the last call: after mWebView.destroy() the view must not be used again.
     */
    public void destroy() {
        if (needToRemoveCookie) {
            // CookieManager is shared by the whole app, so this clears cookies for every WebView,
            // not just this one. API 21 and above use the asynchronous call with no callback, and
            // older versions use the synchronous one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) CookieManager.getInstance().removeAllCookies(null);
            else CookieManager.getInstance().removeAllCookie();
        }
        mWebView.stopLoading();
        mWebView.destroy();
    }

    /** Shows the page's alerts as dialogs. */
    public static class BaseWebChromeClient extends WebChromeClient {
        protected final Activity mActivity;

        public BaseWebChromeClient(Activity activity) {
            mActivity = activity;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // A dialog cannot be shown for a missing or finishing activity, so the default WebView
            // handling takes over.
            if (mActivity == null || mActivity.isFinishing()) return super.onJsAlert(view, url, message, result);
            // The dialog is not cancelable, so OK is the only way out, and it confirms the result.
            // Returning true tells the WebView the alert is handled, and the page waits until
            // confirm() runs.
            new AlertDialog.Builder(mActivity).setMessage(message).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    }).show();
            return true;
        }
    }
}
