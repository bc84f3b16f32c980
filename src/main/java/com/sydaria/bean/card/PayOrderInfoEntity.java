/*
 * Holds the payment parameters for an order: data groups an Alipay block, a WeChat block and a POS
 * block beside comment_order_id. Field names follow each provider's parameter names, all strings
 * except PosInfo's int flags.
 */
package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;

public class PayOrderInfoEntity extends BaseEntity {
    private static final long serialVersionUID = -5190231789565701904L;
    public PayOrderList data;
    /**
     * coupon_id is read from the top level of the response, next to data, not from inside it.
     */
    public String coupon_id;

    public class PayOrderList implements Serializable {

        private static final long serialVersionUID = 1L;

        public String comment_order_id;

        public AliPayInfo alipay;

        public WechatInfo wechat;

        public PosInfo pos;

    }

    public class AliPayInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String out_trade_no;

        public String subject;

        public String seller_id;

        public String _input_charset;

        public String partner;

        public String service;

        public String sign;

        public String body;

        public String sign_type;

        public String total_fee;

        public String it_b_pay;

        public String notify_url;
    }

    /**
     * PosInfo is static, so it can be created without a PayOrderInfoEntity; is_bind_pos and
     * is_verify are ints that read 0 when unset.
     */
    public static class PosInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public String merOrderId;

        public String amount;

        public String sign;

        public String merchantUserId;

        public String merchantId;

        public String notifyUrl;

        public String mobile;

        public int mode;

        public int is_bind_pos;

        public int is_verify;

    }

    public class WechatInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public String wx_appid;

        public String wx_partnerid;

        public String wx_prepayid;

        public String wx_package;

        public String wx_noncestr;

        public String wx_timestamp;

        public String wx_sign;
    }
}
