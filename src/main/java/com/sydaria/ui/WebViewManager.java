/*
 * Builds a WebView in code and loads URLs into it with the same rules as WebFragment. The rules
 * are: strip "webhideshare=1", append a "ukey" code, and reload with a fresh code after a
 * successful login. createWebView must run before loadUrl or onActivityResult, since both use the
 * created WebView directly. The host activity forwards its lifecycle calls (onResume, onPause,
 * onActivityResult, onDestroy), and the listener hears about each finished page and refreshes that
 * had nothing to reload.
 */
package com.sydaria.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.config.FishConstants;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.FishWebViewHelper;
import com.sydaria.utils.WebViewHelper;
import com.umeng.socialize.UMShareAPI;

public class WebViewManager {
    private WebView wvWeb;
    private BaseFishActivity mActivity;
    private boolean use2RedirectLoadH5UrlActivity;

    /**
     * The current page URL without the ukey code. Navigation updates it so a login reload targets
     * the latest page.
     */
    private String mUrl;
    /**
     * Stored so a value set before createWebView is applied when the helper is created.
     */
    private boolean mNeedToRemoveCookie = true;
    private FishWebViewHelper mHelper;
    private String mBaseCodeUrl;
    private OnWebViewLoadListener mListener;
    private Boolean mCanGoBack = false;

    public WebViewManager(BaseFishActivity activity) {
        this(activity, false);
    }

    public WebViewManager(BaseFishActivity activity, boolean use2RedirectLoadH5UrlActivity) {
        mActivity = activity;
        this.use2RedirectLoadH5UrlActivity = use2RedirectLoadH5UrlActivity;
    }

    /**
     * Full width and content height. The helper is initialised before the clients are set, so
     * these subclasses are the ones installed last.
     */
    public WebView createWebView(){
        wvWeb = new WebView(mActivity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wvWeb.setLayoutParams(params);
        wvWeb.setVerticalScrollBarEnabled(true);

        mHelper = new FishWebViewHelper(mActivity, wvWeb, use2RedirectLoadH5UrlActivity);
        SetWebChromeClient chromeClient = new SetWebChromeClient(mActivity);
        mHelper.initWebView(chromeClient);
        mHelper.setIfNeedToRemoveCookie(mNeedToRemoveCookie);

        WebSettings webSettings = wvWeb.getSettings();
        String user_agent = webSettings.getUserAgentString();
        String myua = user_agent + " microfish/" + AppHelper.getVersionName(mActivity);
        webSettings.setUserAgentString(myua);

        wvWeb.setWebViewClient(new SetWebViewClient(mActivity));
        wvWeb.setWebChromeClient(chromeClient);


        wvWeb.setOnKeyListener(new SetOnKeyListener());
        return wvWeb;
    }

    public WebView getWebView(){
        return wvWeb;
    }

    public void setListener(OnWebViewLoadListener listener) {
        mListener = listener;
    }

    public void setIfNeedToRemoveCookie(boolean needToRemoveCookie) {
        mNeedToRemoveCookie = needToRemoveCookie;
        if (mHelper != null) {
            mHelper.setIfNeedToRemoveCookie(mNeedToRemoveCookie);
        }
    }

    /**
     * Needs createWebView to have run first. With an empty URL, mBaseCodeUrl keeps its previous
     * value.
     */
    public void loadUrl(String url) {
        this.mUrl = url;
        //处理url
        handleUrl();
        wvWeb.loadUrl(mBaseCodeUrl);
    }

    public void onResume(){
        if (wvWeb != null) {
            // WebView timer pausing and resuming applies to all WebViews in the process, not only
            // this one.
            wvWeb.resumeTimers();
        }
    }

    public void onPause(){
        if (wvWeb != null) {
            wvWeb.pauseTimers();
        }
    }
    private void handleUrl() {
        if (!TextUtils.isEmpty(mUrl)) {
            // The same four replacements as WebFragment. For example, "page?webhideshare=1&b=2"
            // becomes "page?b=2", and then "page?b=2&ukey=<code>".
            if(mUrl.contains("webhideshare=1")){
                mUrl = mUrl.replace("?webhideshare=1&", "?");
                mUrl = mUrl.replace("&webhideshare=1", "");
                mUrl = mUrl.replace("?webhideshare=1", "");
                mUrl = mUrl.replace("webhideshare=1", "");
            }
            //判断链接是否携带参数
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mActivity);
            if(mUrl.contains("?")){
                mBaseCodeUrl = mUrl+"&ukey="+encryptInfo.encryptCodeByH5();
            }else {
                mBaseCodeUrl =  mUrl+"?ukey="+encryptInfo.encryptCodeByH5();
            }
            Logger.i("---->LoadH5UrlActivity==baseCodeUrl==" + mBaseCodeUrl);
        }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
        // Rebuilds from mUrl, which may have changed through navigation, so the page the user is
        // on is reloaded with a new code.
        if (resultCode == Activity.RESULT_OK && requestCode == FishConstants.LOGIN_REQUEST_CODE) {
            handleUrl();
            wvWeb.loadUrl(mBaseCodeUrl);
        }
        if (mHelper != null) {
            mHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy(){
        if (mHelper != null) {
            mHelper.destroy();
        }
    }


    /**
     * Reloads only once a URL has been built. Otherwise it reports onLoadFinish at once so a
     * caller waiting on refresh is released.
     */
    public void refresh() {
        if (wvWeb != null && !TextUtils.isEmpty(mBaseCodeUrl)) {
            wvWeb.reload();
        } else if (mListener != null) {
            mListener.onLoadFinish();
        }
    }

    /**
     * Called after each page finishes loading, and by refresh when there is nothing to reload.
     */
    public interface OnWebViewLoadListener {
        void onLoadFinish();
    }


    private class SetWebViewClient extends FishWebViewHelper.FishWebViewClient {

        SetWebViewClient(Activity context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs without a ukey are kept, so mUrl never already carries the code that
            // handleUrl appends.
            if (!url.contains("ukey")) {
                mUrl = url;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mListener != null) {
                mListener.onLoadFinish();
            }
            // Set to true after the first finished page and stays true.
            if (!mCanGoBack) {
                mCanGoBack = true;
            }
            super.onPageFinished(view, url);
        }
    }

    private class SetWebChromeClient extends WebViewHelper.BaseWebChromeClient {

        public SetWebChromeClient(Activity context) {
            super(context);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private class SetOnKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes back key presses while the WebView has history to go back to. Other keys
            // fall through to the host.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
                    && wvWeb.canGoBack()) {
                wvWeb.goBack();
                return true;
            }
            return false;
        }
    }
}
