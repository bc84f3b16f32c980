/*
 * Connects web pages in a WebView to native sharing, login and third-party payment. After each
 * page load, FishWebViewClient injects a script that reads share metadata from the page and passes
 * it to the "getshare" bridge; share() later reads that metadata and fills any empty fields with
 * fallbacks. Through the "openapk" bridge, a page names a JavaScript callback and asks for
 * payment. callRequestThirdPayInfo then requests an order and hands it to Alipay, WeChat or the
 * POS flow. Each result is sent back to the page as "javascript:<callback>(...)" through
 * htmlOpenCallback.onCallback, so setCallbackStr has to run before any result arrives.
 */
package com.sydaria.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lzy.okgo.OkGo;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.logger.Logger;
import com.sydaria.bean.card.PayOrderInfoEntity;
import com.sydaria.bean.card.ThirdOrderEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.pay.PosPayUtil;
import com.sydaria.ui.pay.PostoneMobileActivity;
import com.sydaria.ui.pay.ServiceManager;
import com.sydaria.ui.pay.alipay.AlipayUtil;
import com.sydaria.ui.pay.alipay.IPayCallBack;
import com.sydaria.ui.pay.weixin.WXPayUtil;
import com.sydaria.utils.poston.Common;

import okhttp3.Call;
import okhttp3.Response;

public class FishWebViewHelper extends WebViewHelper {

    /**
     * Host activity used for toasts, dialogs, starting activities and registering broadcast
     * receivers; onSuccess and the payment listeners do nothing once it is finishing.
     */
    private BaseFishActivity mActivity;

    /**
     * Name of the page's JavaScript function that receives payment and login results; it stays
     * null until the page calls setCallbackStr, and in that case the injected call is "null(...)".
     */
    private String h5callbackStr;

    /**
     * Share slots: 0 title, 1 content, 2 image, 3 url, 4 description; show() fills them and
     * share() reads them.
     */
    private String[] mShareInfo = new String[5];

    private boolean use2RedirectLoadH5UrlActivity;

    /**
     * Last order sent to the server, kept so that a successful POS binding (CODE_BIND_POSTONE) can
     * submit the same order again.
     */
    private ThirdOrderEntity mThirdOrderEntity;

    /**
     * Optional host hook, checked for null before every use, so image-page and login events are
     * dropped when it is unset.
     */
    private HtmlOpenCustomCallback mCustomCallback;

    public FishWebViewHelper(BaseFishActivity activity, WebView webView, boolean use2RedirectLoadH5UrlActivity) {
        super(activity, webView);
        this.mActivity = activity;
        this.use2RedirectLoadH5UrlActivity = use2RedirectLoadH5UrlActivity;
    }

    public FishWebViewHelper(BaseFishActivity activity, WebView webView) {
        this(activity, webView, false);
    }

    @Override
    public void initWebView(BaseWebChromeClient client) {
        super.initWebView(client);
        // The names given here become window.getshare and window.openapk in page scripts, and
        // onPageFinished calls window.getshare.show.
        mWebView.addJavascriptInterface(new getShareInfo(), "getshare");
        mWebView.addJavascriptInterface(new HtmlOpenActivityJavascript(mActivity, htmlOpenCallback), "openapk");
    }

    /**
     * Each empty slot falls back separately: title, content and description use mTopTitle, the url
     * uses getUrl and the image becomes null. For example, a page without share tags gets '' in
     * every slot from onPageFinished, so it is shared under its top title and current URL with no
     * image.
     */
    public void share(String mTopTitle, String getUrl) {
        String share_title = TextUtils.isEmpty(mShareInfo[0]) ? mTopTitle : mShareInfo[0];
        String share_content = TextUtils.isEmpty(mShareInfo[1]) ? mTopTitle : mShareInfo[1];
        String share_img = TextUtils.isEmpty(mShareInfo[2]) ? null : mShareInfo[2];
        String share_url = TextUtils.isEmpty(mShareInfo[3]) ? getUrl : mShareInfo[3];
        String share_desc = TextUtils.isEmpty(mShareInfo[4]) ? mTopTitle : mShareInfo[4];
        Logger.i("------->share_url==" + share_url);
        UmengShareUtil.shareCustom(mActivity, share_title, share_desc, share_content,
                share_url, share_img, 0,
                UmengShareUtil.ShareRoleMode.NONE,
                UmengShareUtil.ShareCollectMode.NONE,
                UmengShareUtil.ShareCopyMode.FIVE_ADD_ONE_MODE, null,
                UmengShareUtil.ShareMoveMode.NONE, null);
    }

    /**
     * Called from the script that onPageFinished injects. It stores the title twice, so the
     * description slot always matches the title the page supplied.
     */
    private class getShareInfo {
        @JavascriptInterface
        public void show(String share_title, String share_content, String share_img, String share_url) {
            mShareInfo[0] = share_title;
            mShareInfo[1] = share_content;
            mShareInfo[2] = share_img;
            mShareInfo[3] = share_url;
            mShareInfo[4] = share_title;
        }
    }

    /**
     * 处理与JS的交互事务
     */
    private HtmlOpenActivityJavascript.HtmlOpenCallback htmlOpenCallback = new HtmlOpenActivityJavascript.HtmlOpenCallback() {
        @Override
        public void onCallback(final String methodStr) {
            // Calls from the JavaScript bridge arrive off the UI thread, and WebView methods have
            // to be called on the UI thread, so loadUrl is posted with runOnUiThread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(methodStr);
                }
            });
        }

        @Override
        public void requestThirdPayInfo(ThirdOrderEntity info) {
            callRequestThirdPayInfo(info);
        }

        // The page registers its result function name here; alipayListener, posPayCallBack, both
        // receivers and onActivityResult all build their scripts from it.
        @Override
        public void setCallbackStr(String h5callback) {
            h5callbackStr = h5callback;
        }

        @Override
        public void openImagePageCallback(String index) {
            if (null != mCustomCallback)
                mCustomCallback.openImagePage(index);
        }
    };

    /**
     * 第三方支付信息
     *
     * @param info
     */
    private void callRequestThirdPayInfo(ThirdOrderEntity info) {
        // A null order is ignored. This matters when the bind activity returns OK before any order
        // has been stored.
        if (info != null) {
            this.mThirdOrderEntity = info;
            String url = FishUrls.GET_SERVER_ROOT_URL();
            final BaseEncryptInfo en = BaseEncryptInfo.getInstance(mActivity);
            // The shared encryption object is reset before the order parameters are added, so
            // parameters from an earlier request do not carry over. The three required fields are
            // always added; optional ones are added only when non-empty.
            en.setCallback("card.order.third_create_order");
            en.resetParams();
            en.putParam("out_trade_no", info.out_trade_no);
            en.putParam("total_fee", info.total_fee);
            en.putParam("notify_url", info.notify_url);
            if (!TextUtils.isEmpty(info.extra)) en.putParam("extra", info.extra);
            if (!TextUtils.isEmpty(info.channel_id)) en.putParam("channel_id", info.channel_id);
            if (!TextUtils.isEmpty(info.body)) en.putParam("body", info.body);
            if (!TextUtils.isEmpty(info.subject)) en.putParam("subject", info.subject);
            if (!TextUtils.isEmpty(info.mode)) en.putParam("mode", info.mode);
            if (!TextUtils.isEmpty(info.it_b_pay)) en.putParam("it_b_pay", info.it_b_pay);
            if (!TextUtils.isEmpty(info.time_expire)) en.putParam("time_expire", info.time_expire);
            if (!TextUtils.isEmpty(info.pay_type)) en.putParam("pay_type", info.pay_type);
            OkGo.get(url).tag(this).execute(
                    new DialogCallback<PayOrderInfoEntity>(mActivity) {

                        @Override
                        public void onSuccess(PayOrderInfoEntity result, Call call, Response response) {
                            // The request may finish after the activity has started finishing, so
                            // the result is dropped rather than shown on a dying window.
                            if (mActivity == null || mActivity.isFinishing()) return;
                            mActivity.hideTipDialog();
                            if (result != null) {
                                // Continues only when UIHelper.checkErrCode returns false;
                                // otherwise that helper is left to handle the error response.
                                if (!UIHelper.checkErrCode(result, mActivity)) {
                                    if (result.data != null) {
                                        // The channel is the first non-null of alipay, wechat and
                                        // pos. If data is present but all three are null, the
                                        // server's errMessage is toasted and the page gets no
                                        // callback.
                                        if (result.data.alipay != null) { // 阿里支付
                                            AlipayUtil alipay = AlipayUtil.getInstance(mActivity);
                                            alipay.setCallBack(alipayListener);
                                            alipay.startPay(result.data.alipay);
                                        } else if (result.data.wechat != null) { // 微信支付
                                            // The WeChat result receivers are registered before
                                            // payment starts, so the success or failure broadcast
                                            // is not missed.
                                            initWXPayBroadCast();
                                            WXPayUtil wxPay = WXPayUtil.getInstance(mActivity);
                                            wxPay.registerApp();
                                            wxPay.startPay(result.data.wechat);
                                        } else if (result.data.pos != null) { // 全民付
                                            // When is_bind_pos is 0, the payment goes through the
                                            // "com.chinaums.pppay" plug-in: if the plug-in is not
                                            // installed, posPayUtil.downComplete is called and a
                                            // prompt is shown. Any other value opens
                                            // PostoneMobileActivity, and an OK result from it
                                            // resends mThirdOrderEntity.
                                            if (result.data.pos.is_bind_pos == 0) {
                                                PosPayUtil posPayUtil = PosPayUtil.getInstance(mActivity);
                                                if (!Common.checkApkExist(mActivity, "com.chinaums.pppay")) {
                                                    posPayUtil.downComplete(mActivity);
                                                    mActivity.toast("请安装全民付离线支付插件");
                                                } else {
                                                    posPayUtil.setCallBack(posPayCallBack);
                                                    posPayUtil.skipToPPPlugin(result.data.pos);
                                                }
                                            } else {
                                                Intent intent = new Intent(mActivity, PostoneMobileActivity.class);
                                                intent.putExtra("isVerify", result.data.pos.is_verify + "");
                                                intent.putExtra("isMobile", result.data.pos.mobile);
                                                mActivity.startActivityForResult(intent, CODE_BIND_POSTONE);
                                            }
                                        } else {
                                            mActivity.toast(result.errMessage);
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Request code for PostoneMobileActivity; onActivityResult matches it to retry the stored
     * order.
     */
    private static final int CODE_BIND_POSTONE = 291;

    /**
     * 阿里支付结果回调
     */
    private IPayCallBack alipayListener = new IPayCallBack() {
        @Override
        public void onPaySuccess() {
            if (mActivity == null || mActivity.isFinishing()) return;
            mActivity.toast("支付成功");
            htmlOpenCallback.onCallback("javascript:" + h5callbackStr + "(\"true\")");
        }

        @Override
        public void onPayFailed() {
            if (mActivity == null || mActivity.isFinishing()) return;
            mActivity.toast("支付宝支付失败!");
            htmlOpenCallback.onCallback("javascript:" + h5callbackStr + "(\"false\")");
        }
    };

    /**
     * POSPay支付结果回调
     */
    private PosPayUtil.POSPayCallBack posPayCallBack = new PosPayUtil.POSPayCallBack() {
        @Override
        public void onPaySuccess(String resultStatus, String resultInfo) {
            if (mActivity == null || mActivity.isFinishing()) return;
            if (!TextUtils.isEmpty(resultInfo)) mActivity.toast(resultInfo);
            if ("success".equals(resultStatus) || "0000".equals(resultStatus)) {
                mActivity.toast("支付成功");
                htmlOpenCallback.onCallback("javascript:" + h5callbackStr + "(\"true\")");
            } else {
                htmlOpenCallback.onCallback("javascript:" + h5callbackStr + "(\"false\")");
            }
        }
    };

    /**
     * 微信支付结果回调
     */
    private BroadcastReceiver mRefreshWXPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The success receiver stays registered until destroy, while the failure receiver
            // below unregisters itself after it reports.
            if (intent.getAction().equals("action.refresh.h5paysuccess.data")) {
                htmlOpenCallback.onCallback("javascript:" + h5callbackStr + "(\"true\")");
            }
        }
    };

    private BroadcastReceiver mWXPayh5FailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.refresh.h5payfail1.data")) {
                htmlOpenCallback.onCallback("javascript:" + h5callbackStr + "(\"false\")");
                BroadcastReceiverHelper.unregisterBroadcastReceiver(mActivity, mWXPayh5FailReceiver);
            }
        }
    };

    @Override
    public void destroy() {
        super.destroy();
        BroadcastReceiverHelper.unregisterBroadcastReceiver(mActivity, mRefreshWXPayReceiver);
        BroadcastReceiverHelper.unregisterBroadcastReceiver(mActivity, mWXPayh5FailReceiver);
        if (ServiceManager.getInstance().mUmsQuickPayService != null) {
            ServiceManager.getInstance().unbindQuickPayService(FishApplication.getApplication());
        }
    }

    private void initWXPayBroadCast() {
        // Records a pay-from marker through FishTool and then registers both receivers for their
        // actions.
        FishTool.savePayFrom(mActivity, 4);
        BroadcastReceiverHelper.registerBroadcastReceiver(mActivity, mRefreshWXPayReceiver, "action.refresh.h5paysuccess.data");
        BroadcastReceiverHelper.registerBroadcastReceiver(mActivity, mWXPayh5FailReceiver, "action.refresh.h5payfail1.data");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) { //支付相关
            // A POS payment counts as successful only with RESULT_OK and non-null data; a cancel
            // or missing data sends "false".
            case FishKey.POSTON_PAY_REQUEST_CODE:
                if (resultCode != Activity.RESULT_OK || data == null) {
                    htmlOpenCallback.onCallback("javascript:" + h5callbackStr + "(\"false\")");
                } else {
                    mActivity.toast("支付成功");
                    htmlOpenCallback.onCallback("javascript:" + h5callbackStr + "(\"true\")");
                }
                break;
            case CODE_BIND_POSTONE:
                if (resultCode == Activity.RESULT_OK)
                    callRequestThirdPayInfo(mThirdOrderEntity);
                break;
            // 登录返回
            case FishConstants.LOGIN_REQUEST_CODE:
            case FishConstants.LOGIN_AUTO_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    BaseEncryptInfo info = BaseEncryptInfo.getInstance(mActivity);
                    if (info != null && (info.getUid() > 0 || info.getBbsUid() > 0)) {
                        String uKey = info.encryptCodeByH5();
                        htmlOpenCallback.onCallback("javascript:" + h5callbackStr + "(\"" + uKey + "\")");

                        if (null != mCustomCallback)
                            mCustomCallback.onH5Login();
                    } else {
                        UIHelper.login(mActivity, FishConstants.LOGIN_AUTO_REQUEST_CODE);
                    }
                }
                break;
        }
    }

    public void setHtmlOpenCustomCallback(HtmlOpenCustomCallback callback) {
        mCustomCallback = callback;
    }

    /**
     * Routes link clicks to system apps, to UrlParse or to the WebView, and injects the
     * share-reading script when a page finishes loading.
     */
    public static class FishWebViewClient extends BaseWebViewClient {

        private Activity mActivity;
        private boolean use2RedirectLoadH5Url;

        public FishWebViewClient(Activity mActivity) {
            this(mActivity, false);
        }

        public FishWebViewClient(Activity mActivity, boolean use2RedirectLoadH5Url) {
            this.mActivity = mActivity;
            this.use2RedirectLoadH5Url = use2RedirectLoadH5Url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel, mailto and geo links go to the system through ACTION_VIEW. Links containing
            // INFORMATION_POST are always handled by UrlParse. Any other link is loaded in the
            // WebView only when UrlParse.parseUrl returns false. Returning true means the WebView
            // never loads a link by itself.
            if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
            } else if (url.contains(UrlParse.INFORMATION_POST)) {
                UrlParse.parseUrl(url, mActivity);
            } else if (!UrlParse.parseUrl(url, mActivity, use2RedirectLoadH5Url)) {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * The first argument is the content of share_circle when that element exists and
         * share_title otherwise. Every missing element becomes '', so show always receives four
         * strings.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // 读取页面中的分享信息，元素不存在时传空串
            view.loadUrl("javascript:window.getshare.show(" +
                    "document.getElementById(\"share_circle\") != null ? " +
                    "document.getElementById(\"share_circle\").content : " +
                    "document.getElementById(\"share_title\") != null ? " +
                    "document.getElementById(\"share_title\").content : ''," +
                    "document.getElementById(\"share_content\") != null ? " +
                    "document.getElementById(\"share_content\").content : ''," +
                    "document.getElementById(\"share_img\") != null ? " +
                    "document.getElementById(\"share_img\").content : ''," +
                    "document.getElementById(\"share_url\") != null ? " +
                    "document.getElementById(\"share_url\").content : '');");
            // Runs window.xiaoyu.init only when the page defines window.xiaoyu, so pages without
            // it raise no script error.
            view.loadUrl("javascript:window.xiaoyu && window.xiaoyu.init()");
            super.onPageFinished(view, url);
        }

    }

    /**
     * Host hooks for events the helper cannot handle alone: a login finished through the page and
     * a request to open an image page at the index the page gives.
     */
    public interface HtmlOpenCustomCallback {
        void onH5Login();

        void openImagePage(String index);
    }
}
