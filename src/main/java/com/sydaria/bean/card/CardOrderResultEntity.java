/*
 * Holds the result of placing a card order: status and msg report the outcome, while up to three
 * blocks describe how to pay. order_info and wx_order_info share the OrderResultInfo type, which
 * carries both the order fields and the wx_* signing fields, so a reader should expect the fields
 * a block doesn't use to be null. pos_order_info uses its own PosOrderInfo type.
 */
package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;

public class CardOrderResultEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	public Data data;

	public class Data implements Serializable {
		private static final long serialVersionUID = 1L;

		public int status;

		public String msg;

		public String comment_order_id;

		public OrderResultInfo order_info;

		public OrderResultInfo wx_order_info;

		public PosOrderInfo pos_order_info;
	}

	public class OrderResultInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public String pay_order_id;

		public String order_id;

		public String pay_price;

		public String title;

		public String subject;

		public String it_b_pay;

		public String wx_appid;

		public String wx_partnerid;

		public String wx_prepayid;

		public String wx_package;

		public String wx_noncestr;

		public String wx_timestamp;

		public String wx_sign;
	}

	public class PosOrderInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		public String merOrderId;

		public String sign;

		public String merchantUserId;

		public String merchantId;

		public String notifyUrl;

		public String mobile;

		/**
		 * mode is the only int in PosOrderInfo and reads 0 when unset.
		 */
		public int mode;

	}
}
