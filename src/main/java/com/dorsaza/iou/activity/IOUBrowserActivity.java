/*
 * Hosts a web page in the X5 WebView, loading the URL passed in "intentParams", and watches
 * navigations for an authorization callback. initData prepares the X5 environment, and
 * initListener sets up the toolbar and WebView and then loads the URL. httpOrHttps checks each
 * address: a callback address closes the page with the bizContent value or a failure result, one
 * fixed redirect page is stopped, and other addresses are left to the WebView. The fail layout
 * reloads failUrl when tapped.
 */
package com.dorsaza.iou.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.dorsaza.iou.R;
import com.dorsaza.iou.base.BaseAppCompatActivity;

import java.util.Timer;

/**
 * X5内核浏览器, 处理芝麻信用授权
 */
public class IOUBrowserActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * 加载地址
     */
    private String url;


    /**
     * The address that a tap on the fail layout loads again.
     */
    String failUrl;
    /**
     * 加载标识
     */
    boolean isFinished = false;
    /**
     * 加载失败标识
     */
    boolean isLoadFailed = false;


    //控件
    WebView webView;
    LinearLayout loadFailLayout;

    Timer timer;



    // 回调

    /**
     * 授权失败
     */
    public static final int RESULT_AUTH_FAIL =10;
    /**
     * 回调参数,授权获取码
     */
    public static final String BIZ_CONTENT_KEY = "bizContent";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ioubrowser;
    }


    @Override
    protected void initData() {
        url = getIntent().getExtras().getString("intentParams");

        // x5内核需要前置初始化
        if (!QbSdk.isTbsCoreInited()) {
            // preInit runs only when the X5 core is not yet initialized; initX5Environment runs
            // every time.
            QbSdk.preInit(this);
        }

        QbSdk.initX5Environment(this, new IOUBrowserPreInitCallback(this));
    }


    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.browser_webview);
    }


    @Override
    protected void initListener() {
        // 设置标题
        if (getIntent().getExtras().containsKey("title") == true) {
            TextView toolbarText = (TextView) findViewById(R.id.iou_common_toolbar_tv_title);
            toolbarText.setText(getIntent().getExtras().getString("title"));
        }
        // toolbar控件
        ImageView leftButton = (ImageView) findViewById(R.id.iou_common_toolbar_im_left);
        leftButton.setImageResource(R.drawable.iou_ic_arrow_left_gray);

        findViewById(R.id.iou_common_toolbar_ly_left).setOnClickListener(new IOUBrowserBackClickListener(this));


        loadFailLayout = (LinearLayout) findViewById(R.id.browser_ly_loadfail);
        loadFailLayout.setOnClickListener(this);

        // x5内核
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setLayerType exists only from API 11, so the software layer is set behind a version
            // check.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.requestFocus();
        // 不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置JS
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        //使能javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置dom存储
        webView.getSettings().setDomStorageEnabled(true);

        // 设置加载器
        webView.setWebChromeClient(new IOUBrowserChromeClient(this));

        webView.setWebViewClient(new IOUBrowserWebViewClient(this));

        webView.loadUrl(url);
    }


    /**
     * 处理芝麻信用授权回调地址
     *
     * @param s 加载地址
     * @return 未处理时返回 true
     */
    boolean httpOrHttps(String s) {
        // Matches any address that contains the zmf_url string. With bizContent=abc in the query,
        // "abc" is returned under "intentParams" with RESULT_OK; a missing or empty bizContent
        // shows a toast and returns RESULT_AUTH_FAIL. Both cases close the page.
        if (-1 != s.indexOf(getString(R.string.zmf_url))) {
            Uri uri = Uri.parse(s);
            if (uri.getQueryParameter(BIZ_CONTENT_KEY) == null || uri.getQueryParameter(BIZ_CONTENT_KEY).equals("") == true) {
                showToast(getString(R.string.activity_browser_zhiMaScoreAuthFail));
                // 授权失败
                setResult(RESULT_AUTH_FAIL);
            } else {
                // 返回授权参数
                Intent intent = new Intent();
                intent.putExtra("intentParams", uri.getQueryParameter(BIZ_CONTENT_KEY));
                setResult(RESULT_OK, intent);
            }
            finishWithAnim();
        } else if (-1 != s.indexOf("http://d.alipay.com/i/index.htm?iframeSrc=alipays%3A%2F%2Fplatformapi%2FstartApp%3FappId%3D20000118%26target%3Dcredit")) {
            // 停止加载支付宝跳转页
            webView.stopLoading();
        } else {
            // Returning true means the address was not handled here; false means it was consumed.
            return true;
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is cleared, stopped and destroyed after the base class's onDestroy has run.
        webView.clearCache(true);
        webView.clearHistory();
        webView.stopLoading();
        webView.destroy();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.browser_ly_loadfail) {
            // 加载上一次失败链接
            webView.loadUrl(failUrl);
            loadFailLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 处理返回键
            // Back first walks the WebView's history and hides any fail layout. The page closes
            // only when there is no history left, and the key is consumed in both cases.
            if (webView.canGoBack()) {// 返回上一层
                loadFailLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.goBack();
            } else {// 关闭当前页
                finishWithAnim();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    Handler handler2 = new IOUBrowserLoadHandler(this);
}
