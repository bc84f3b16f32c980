/*
 * Serializable response model for a coupon. It holds header details in CouponInfo, key/value rows
 * of order details, and an exchange section with total and available counts plus a list of codes,
 * each with a status, message and end date. This OrderInfo is separate from the one in
 * MyOrderListEntity used by the order adapter.
 */
package com.sydaria.adapter.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class PorketCouponEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 5877681834566831308L;
	public Data data;

	public class Data implements Serializable {
		private static final long serialVersionUID = -4824137520331721979L;
		public CouponInfo base_info;
		public List<OrderInfo> order_info;
		public ExchangeEntity code_info;
	}

	public class CouponInfo implements Serializable {
		private static final long serialVersionUID = 1026342061529564190L;
		public String title;
		public String price;
		public String num;
		public String category;
		public String img;

	}

	public class OrderInfo implements Serializable {
		private static final long serialVersionUID = 1026342061529564190L;
		/**
		 * Each row is a label and its value, both kept as plain strings.
		 */
		public String key;
		public String value;
	}

	public class ExchangeEntity implements Serializable {
		private static final long serialVersionUID = 1026342061529564190L;
		public int total;
		public int available;
		public List<Exchange> data;
	}

	public class Exchange implements Serializable {
		private static final long serialVersionUID = 1026342061529564190L;
		public int status;
		public String code;
		public String msg;
		public String end_date;
	}
}
