/*
 * Hosts a layout-bound WebView that loads one URL from its arguments, after removing the
 * "webhideshare=1" parameter and appending a "ukey" code from BaseEncryptInfo. Loading waits until
 * the view is created (initData) and the fragment is made visible (setUserVisibleHint), and
 * happens once. FishWebViewHelper sets up the WebView, and the nested clients track the current
 * page and report finished loads to the listener. A successful login result rebuilds the URL with
 * a fresh code and reloads it.
 */
package com.sydaria.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.config.FishConstants;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.utils.FishWebViewHelper;
import com.sydaria.utils.WebViewHelper;
import com.umeng.socialize.UMShareAPI;

public class WebFragment extends BaseFishFragment {

    @BindView(R.id.wv_fragment)
    protected WebView wvFragment;

    /**
     * The page URL without the ukey code. The web client updates it as the user navigates.
     */
    private String getUrl;
    private Boolean isFinish = false;
    private Boolean canGoBack = false;

    /**
     * The URL actually loaded: getUrl plus the ukey parameter. It stays null until setUrl runs
     * with a non-empty getUrl.
     */
    private String baseCodeUrl;
    private FishWebViewHelper mHelper;

    private WebViewManager.OnWebViewLoadListener mListener;

    /**
     * Together with isUIVisible, this gates lazyLoad. Both must be true at the same time for a
     * load.
     */
    private boolean isViewCreated;
    private boolean isUIVisible;

    /**
     * Kept here so the value can be set before initComponents creates the helper.
     */
    private boolean mNeedToRemoveCookie = true;

    public static WebFragment newInstance(String url, boolean use2RedirectLoadH5UrlActivity) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("use2RedirectLoadH5UrlActivity", use2RedirectLoadH5UrlActivity);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_web;
    }

    @Override
    public void initComponents(View rootView) {
        super.initComponents(rootView);

        boolean use2RedirectLoadH5UrlActivity = false;

        Bundle bundle = getArguments();
        if (bundle != null) {
            getUrl = bundle.getString("url");
            use2RedirectLoadH5UrlActivity = bundle.getBoolean("use2RedirectLoadH5UrlActivity", false);
        }
        Logger.i("---->getUrl==getUrl==" + getUrl);

        // The helper is created here, in initComponents, before initData runs loadData. It casts
        // the host activity to BaseFishActivity.
        mHelper = new FishWebViewHelper((BaseFishActivity) getActivity(), wvFragment, use2RedirectLoadH5UrlActivity);
        mHelper.setIfNeedToRemoveCookie(mNeedToRemoveCookie);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wvFragment != null) {
            wvFragment.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wvFragment != null) {
            wvFragment.pauseTimers();
        }
    }

    private void setUrl() {
        if (!TextUtils.isEmpty(getUrl)) {
            // Removes the parameter in any position. "page?webhideshare=1&b=2" becomes "page?b=2",
            // "page?b=2&webhideshare=1" becomes "page?b=2", and a lone "page?webhideshare=1"
            // becomes "page".
            if (getUrl.contains("webhideshare=1")) {
                getUrl = getUrl.replace("?webhideshare=1&", "?");
                getUrl = getUrl.replace("&webhideshare=1", "");
                getUrl = getUrl.replace("?webhideshare=1", "");
                getUrl = getUrl.replace("webhideshare=1", "");
            }
            //判断链接是否携带参数
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(getActivity());
            // Uses "&" when a query already exists, so "page?b=2" becomes "page?b=2&ukey=<code>"
            // and "page" becomes "page?ukey=<code>".
            if (getUrl.contains("?")) {
                baseCodeUrl = getUrl + "&ukey=" + encryptInfo.encryptCodeByH5();
            } else {
                baseCodeUrl = getUrl + "?ukey=" + encryptInfo.encryptCodeByH5();
            }
            Logger.i("---->LoadH5UrlActivity==baseCodeUrl==" + baseCodeUrl);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        // Either call can come first. Whichever sets the second flag triggers the load.
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    /**
     * 友盟登录回调
     **/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
        // After login, setUrl runs on getUrl, which may now be a page the user navigated to, and
        // reloads it with a newly generated code.
        if (resultCode == Activity.RESULT_OK && requestCode == FishConstants.LOGIN_REQUEST_CODE) {
            setUrl();
            wvFragment.loadUrl(baseCodeUrl);
        }
        if (mHelper != null) {
            mHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            mHelper.destroy();
        }
    }

    public void setListener(WebViewManager.OnWebViewLoadListener listener) {
        mListener = listener;
    }

    /**
     * Stores the flag and, if the helper already exists, passes it on, so the call works before or
     * after initComponents.
     */
    protected void setIfNeedRemoveCookie(boolean needRemoveCookie) {
        mNeedToRemoveCookie = needRemoveCookie;
        if (mHelper != null) {
            mHelper.setIfNeedToRemoveCookie(mNeedToRemoveCookie);
        }
    }

    /**
     * Reloads only once a URL has been built. Otherwise it calls onLoadFinish right away so the
     * caller isn't left waiting.
     */
    public void refresh(boolean isByPull) {
        if (wvFragment != null && !TextUtils.isEmpty(baseCodeUrl)) {
            wvFragment.reload();
        } else if (mListener != null) {
            mListener.onLoadFinish();
        }
    }

    private void lazyLoad() {
        // Both flags are cleared after loading, so later visibility changes don't load again.
        if (isViewCreated && isUIVisible) {
            loadData();
            //数据加载完毕,恢复标记,防止重复加载
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    private void loadData() {
        //处理url
        setUrl();

        SetWebChromeClient chromeClient = new SetWebChromeClient(getActivity());
        // The helper is initialised before the clients below are set, so these subclasses are the
        // ones the WebView ends up using.
        mHelper.initWebView(chromeClient);

        WebSettings webSettings = wvFragment.getSettings();
        String user_agent = webSettings.getUserAgentString();
        // Appends " microfish/" and the app version name to the default user agent.
        String myua = user_agent + " microfish/" + AppHelper.getVersionName(getActivity());
        webSettings.setUserAgentString(myua);

        wvFragment.setWebViewClient(new SetWebViewClient(getActivity()));
        wvFragment.setWebChromeClient(chromeClient);


        wvFragment.setOnKeyListener(new SetOnKeyListener());
        wvFragment.loadUrl(baseCodeUrl);
    }

    private class SetWebViewClient extends FishWebViewHelper.FishWebViewClient {

        SetWebViewClient(Activity context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Records each navigated URL that has no ukey, so a later setUrl rebuilds from the
            // current page instead of the first one.
            if (!url.contains("ukey")) {
                getUrl = url;
            }
            Logger.e("url:" + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Called for every finished page, including reloads started by refresh.
            if (mListener != null) {
                mListener.onLoadFinish();
            }
            if (!canGoBack) {
                canGoBack = true;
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

            if (newProgress == 100) {
                // Set once the page reports full progress.
                isFinish = true;
            }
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
            // Back goes through the WebView history while it has one. Returning false otherwise
            // lets the host handle the key.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
                    && wvFragment.canGoBack()) {
                wvFragment.goBack();
                return true;
            }
            return false;
        }
    }

}
