package com.sydaria.ui.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.sydaria.bean.card.PayOrderInfoEntity;
import com.sydaria.bean.card.RebateOrderEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付宝支付：把服务端下发的订单参数拼成订单串交给支付宝 SDK，结果回调到 IPayCallBack
 */
public class AlipayUtil {
    /** resultStatus 9000 is the only paid answer; every other one counts as not paid */
    private static final String PAY_SUCCESS = "9000";

    private static AlipayUtil instance;

    private Activity mActivity;
    private IPayCallBack mCallBack;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private AlipayUtil() {
    }

    /**
     * One shared instance; each call points it at the activity that starts the next payment.
     */
    public static synchronized AlipayUtil getInstance(Activity activity) {
        if (instance == null) {
            instance = new AlipayUtil();
        }
        instance.mActivity = activity;
        return instance;
    }

    public void setCallBack(IPayCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Closes the screen the payment was made from once the flow after it has started, and drops
     * the screen and the callback so a later payment does not report to it.
     */
    public void setFinish(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        mActivity = null;
        mCallBack = null;
    }

    public void startPay(RebateOrderEntity.RebateOrderInfo info) {
        Map<String, String> order = new LinkedHashMap<>();
        order.put("partner", info.partner);
        order.put("seller_id", info.seller_id);
        order.put("out_trade_no", info.out_trade_no);
        order.put("subject", info.subject);
        order.put("body", info.body);
        order.put("total_fee", info.total_fee);
        order.put("notify_url", info.notify_url);
        order.put("service", "mobile.securitypay.pay");
        order.put("payment_type", "1");
        order.put("_input_charset", "utf-8");
        order.put("it_b_pay", info.timeOut);
        pay(order, info.sign, "RSA");
    }

    public void startPay(PayOrderInfoEntity.AliPayInfo info) {
        Map<String, String> order = new LinkedHashMap<>();
        order.put("partner", info.partner);
        order.put("seller_id", info.seller_id);
        order.put("out_trade_no", info.out_trade_no);
        order.put("subject", info.subject);
        order.put("body", info.body);
        order.put("total_fee", info.total_fee);
        order.put("notify_url", info.notify_url);
        order.put("service", info.service);
        order.put("payment_type", "1");
        order.put("_input_charset", info._input_charset);
        order.put("it_b_pay", info.it_b_pay);
        pay(order, info.sign, info.sign_type);
    }

    /**
     * Empty values are left out of the order string. The SDK call blocks, so it runs on its own
     * thread, and the result comes back on the main thread.
     */
    private void pay(Map<String, String> order, String sign, String signType) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : order.entrySet()) {
            if (!TextUtils.isEmpty(e.getValue())) {
                sb.append(e.getKey()).append("=\"").append(e.getValue()).append("\"&");
            }
        }
        sb.append("sign=\"").append(sign).append("\"&sign_type=\"").append(signType).append("\"");
        final String orderInfo = sb.toString();
        final Activity activity = mActivity;
        final IPayCallBack callBack = mCallBack;
        mActivity = null;
        mCallBack = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final boolean paid = PAY_SUCCESS.equals(result.get("resultStatus"));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (paid) {
                            callBack.onPaySuccess();
                        } else {
                            callBack.onPayFailed();
                        }
                    }
                });
            }
        }).start();
    }
}
