package com.sydaria.ui.pay.alipay;

/**
 * Result of a payment started through AlipayUtil, delivered on the main thread.
 */
public interface IPayCallBack {
    void onPaySuccess();

    void onPayFailed();
}
