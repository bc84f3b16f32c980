/*
 * Shows a web page in a WebView with a ukey key appended, a title bar that follows page titles,
 * and share, refresh and close controls. initComponents reads the url extra and wires the views,
 * back handling and a refresh broadcast. initData calls setUrl to strip the share-hiding flag and
 * add ukey, then loads baseCodeUrl. The clients track in-page navigation in getUrl, append each
 * received title to titles, and show the close button after later pages finish. Back, from the top
 * bar or the key, steps back through web history and restores the previous title before finishing.
 */
package com.sydaria.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.tools.Log;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.config.FishConstants;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.FishWebViewHelper;
import com.sydaria.utils.WebViewHelper;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class LoadH5UrlActivity extends BaseFishActivity implements View.OnClickListener {
    /**
     * Page address without ukey: starts as the url extra, then follows in-page links; used for
     * sharing and for reloading after login.
     */
    private String getUrl;
    private String mTopTitle = "";
    private TextView mShutDown;
    private ImageView mShareView;
    /**
     * getUrl plus the ukey parameter; this is what gets loaded, and what the refresh broadcast
     * reloads.
     */
    private String baseCodeUrl;
    private WebView mWebView;
    private ProgressBar progressbar;
    /**
     * Set once progress reaches 100; share taps are ignored until then.
     */
    private Boolean isFinish = false;
    /**
     * False until the first page finishes; later finishes show the close button.
     */
    private Boolean canGoBack = false;
    private TextView fish_top_btn_return;
    private FishWebViewHelper mHelper;
    /**
     * Page titles in the order received; topTitle removes the last one when going back.
     */
    private List<String> titles = new ArrayList<String>();

    @Override
    protected void initComponents() {
        super.initComponents();
        Intent dataIntent = getIntent();
        if (dataIntent == null) {
            toast("操作异常，请返回重试");
        } else {
            getUrl = dataIntent.getStringExtra("url");
            Log.i("---->getUrl==getUrl==" + getUrl);
            fish_top_btn_return = this.findTextViewById(R.id.fish_top_btn_return);
            mShutDown = this.findTextViewById(R.id.fish_top_tv_return);
            mShutDown.setOnClickListener(this);
            progressbar = (ProgressBar) this.findViewById(R.id.myProgressBar);
            mWebView = (WebView) this.findViewById(R.id.webview);
            mHelper = new FishWebViewHelper(this, mWebView);
            setOnReturnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Top-bar back walks the web history first, so finish happens only when there
                    // is no page to go back to.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        topTitle();
                    } else
                        finish();
                }
            });
            // Unregistered in onDestroy; a matching broadcast reloads baseCodeUrl.
            BroadcastReceiverHelper.registerBroadcastReceiver(mContext, mBroadcastReceiver, "action.refresh.loadh5url.data");
            setDisplayMenuAsIndicator(R.drawable.ic_refresh_topbar);
            findViewById(R.id.fish_top_right).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.pauseTimers();
        }
    }

    @Override
    public String getTopTitle() {
        return mTopTitle;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.loading_url;
    }

    /**
     * Removes the current title and shows the one before it, e.g. [A, B, C] becomes [A, B] and the
     * bar shows B; with one title or none nothing changes, so the first title is never removed.
     */
    public void topTitle() {
        if (titles.size() > 1) {
            titles.remove(titles.size() - 1);
            mTopTitle = titles.get(titles.size() - 1);
            setTopTitle();
        }
    }

    private void setUrl() {
        if (!TextUtils.isEmpty(getUrl)) {
            // Without the flag a share button is added to the top bar. With it, the flag is cut
            // out of the address: a?webhideshare=1&b=2 becomes a?b=2, a?b=2&webhideshare=1 becomes
            // a?b=2, and a?webhideshare=1 becomes a.
            if (!getUrl.contains("webhideshare=1")) {
                mShareView = this.findImageViewById(R.id.fish_top_right_more);
                TopUtil.updateRight(mActivity, R.id.fish_top_right_more, R.drawable.sh_fenx);
                TopUtil.setOnclickListener(mActivity, R.id.fish_top_right_more, this);
            } else {
                getUrl = getUrl.replace("?webhideshare=1&", "?");
                getUrl = getUrl.replace("&webhideshare=1", "");
                getUrl = getUrl.replace("?webhideshare=1", "");
                getUrl = getUrl.replace("webhideshare=1", "");
            }
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
            // ukey is joined with & when a query already exists and starts one otherwise: a?b=2
            // gives a?b=2&ukey=…, a gives a?ukey=….
            if (getUrl.contains("?")) {
                baseCodeUrl = getUrl + "&ukey=" + encryptInfo.encryptCodeByH5();
            } else {
                baseCodeUrl = getUrl + "?ukey=" + encryptInfo.encryptCodeByH5();
            }
            Log.i("---->LoadH5UrlActivity==baseCodeUrl==" + getUrl);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initData() {
        setUrl();
        SetWebChromeClient chromeClient = new SetWebChromeClient(this);
        mHelper.initWebView(chromeClient);
        WebSettings webSettings = mWebView.getSettings();
        String user_agent = webSettings.getUserAgentString();
        // The default user agent is kept and a microfish/ token with the app version is added
        // after it.
        String myua = user_agent + " microfish/" + AppHelper.getVersionName(this);
        webSettings.setUserAgentString(myua);
        mWebView.setWebViewClient(new SetWebViewClient(this));
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setOnKeyListener(new SetOnKeyListener());
        mWebView.loadUrl(baseCodeUrl);
    }

    private class SetWebViewClient extends FishWebViewHelper.FishWebViewClient {
        SetWebViewClient(Activity activity) {
            super(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Addresses already containing ukey are skipped, so getUrl keeps the address without
            // the key.
            if (!url.contains("ukey")) {
                getUrl = url;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The first finished page keeps the close button hidden and clears the return text;
            // every finish after that shows the close button.
            if (canGoBack) {
                mShutDown.setText("关闭");
                mShutDown.setVisibility(View.VISIBLE);
            } else {
                canGoBack = true;
                fish_top_btn_return.setText("");
                mShutDown.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }
    }

    private class SetWebChromeClient extends WebViewHelper.BaseWebChromeClient {
        public SetWebChromeClient(Activity activity) {
            super(activity);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides and sharing becomes possible; below 100 the bar is shown again
            // if hidden and set to the new value.
            if (newProgress == 100) {
                progressbar.setVisibility(View.INVISIBLE);
                isFinish = true;
            } else {
                if (progressbar.getVisibility() == View.INVISIBLE) {
                    progressbar.setVisibility(View.VISIBLE);
                }
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Each title received is appended to titles and shown, so the list grows with every
            // page load.
            mTopTitle = title;
            titles.add(title);
            setTopTitle();
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK receives every result first, and mHelper receives every result last.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == FishConstants.LOGIN_REQUEST_CODE) {
            // The page last opened is loaded again with a key that carries the login.
            baseCodeUrl = getUrl + (getUrl.contains("?") ? "&ukey=" : "?ukey=") + BaseEncryptInfo.getInstance(this).encryptCodeByH5();
            mWebView.loadUrl(baseCodeUrl);
        }
        if (mHelper != null)
            mHelper.onActivityResult(requestCode, resultCode, data);
    }

    private class SetOnKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Handles only the key-down of Back, and only while web history exists; returning
            // false otherwise leaves Back to the activity.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    topTitle();
                    return true;
                }
            }
            return false;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fish_top_tv_return:
                this.finish();
                break;
            case R.id.fish_top_right_more:
                // Shares the current title with getUrl, the address without ukey.
                if (isFinish) {
                    if (mHelper != null)
                        mHelper.share(mTopTitle, getUrl);
                }
                break;
            case R.id.fish_top_right:
                mWebView.reload();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mHelper != null)
            mHelper.destroy();
        super.onDestroy();
        BroadcastReceiverHelper.unregisterBroadcastReceiver(mContext, mBroadcastReceiver);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Loads baseCodeUrl instead of reloading the current page, so the screen returns to
            // the keyed start address even after in-page navigation.
            if ("action.refresh.loadh5url.data".equalsIgnoreCase(action)) {
                mWebView.loadUrl(baseCodeUrl);
            }
        }
    };
}
