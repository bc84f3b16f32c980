/*
 * Holds an order's status and details: Data pairs an int status with one RebateOrderInfo, which
 * mixes display fields with Alipay request fields and an optional comment. RebateOrderInfo is
 * static, so DetailEntity reuses it for its order_info block.
 */
package com.sydaria.bean.card;

import com.google.gson.annotations.SerializedName;
import com.sydaria.bean.BaseEntity;

import java.io.Serializable;

public class RebateOrderEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public Data data;

    public class Data implements Serializable {

        public int status;

        public RebateOrderInfo order_info;
    }

    public static class RebateOrderInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String comment_order_id;

        @SerializedName(value = "order_status")
        public int orderStatus;//订单状态0未支付1已支付待使用2已使用

        public String msg;

        @SerializedName("shop_name")
        public String shopName;

        public String orderPrice;

        public String date;

        public String subject;

        @SerializedName(value = "it_b_pay")
        public String timeOut;

        // 支付宝下单字段
        public String notify_url;

        public String out_trade_no;

        public String partner;

        public String body;

        public String total_fee;

        public String seller_id;

        public String sign;

        public CommentEntity.CommentInfo comment;

    }
}
