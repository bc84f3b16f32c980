/*
 * Declares the single hook that is invoked once a payment has succeeded.
 */
package com.sydaria.ui.pay;

public interface PaySuccessCallBack {
    /**
     * 支付成功后，到评论界面
     */
    void onPaySuccessToComment();
}
