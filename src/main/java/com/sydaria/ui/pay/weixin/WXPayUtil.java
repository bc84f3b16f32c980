/*
 * Starts a WeChat payment from the prepay values the server returned. One shared instance keeps
 * the WeChat API object across payments. getInstance must be called with the current activity
 * before each startPay, because startPay drops that activity again before it returns.
 */
package com.sydaria.ui.pay.weixin;

import android.app.Activity;
import android.widget.Toast;

import com.sydaria.base.tools.ToastUtils;
import com.sydaria.bean.card.PayOrderInfoEntity;
import com.sydaria.config.FishConstants;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务端下发的预支付参数调起微信客户端
 */
public class WXPayUtil {
    private static WXPayUtil instance;

    private Activity mActivity;
    /**
     * Created on the first payment from the application context, so it can outlive the activity.
     */
    private IWXAPI mApi;

    private WXPayUtil() {
    }

    public static synchronized WXPayUtil getInstance(Activity activity) {
        if (instance == null) {
            instance = new WXPayUtil();
        }
        instance.mActivity = activity;
        return instance;
    }

    public void registerApp() {
        mApi = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), FishConstants.WX_APP_ID, false);
        mApi.registerApp(FishConstants.WX_APP_ID);
    }

    /**
     * Without the WeChat app nothing can be paid, and the user is told so.
     */
    public void startPay(PayOrderInfoEntity.WechatInfo info) {
        if (mApi == null) {
            registerApp();
        }
        if (!mApi.isWXAppInstalled()) {
            ToastUtils.showToast(mActivity, "请先安装微信客户端", Toast.LENGTH_SHORT);
            // Clearing the activity keeps the shared instance from holding a finished screen.
            mActivity = null;
            return;
        }
        PayReq req = new PayReq();
        req.appId = info.wx_appid;
        req.partnerId = info.wx_partnerid;
        req.prepayId = info.wx_prepayid;
        req.packageValue = info.wx_package;
        req.nonceStr = info.wx_noncestr;
        req.timeStamp = info.wx_timestamp;
        req.sign = info.wx_sign;
        // A false return means the request did not reach WeChat, so the user is told here.
        if (!mApi.sendReq(req)) {
            ToastUtils.showToast(mActivity, "微信支付启动失败", Toast.LENGTH_SHORT);
        }
        mActivity = null;
    }
}
