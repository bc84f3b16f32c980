/*
 * Holds the user's coupon list: data gives count and total as ints and a list of Coupon entries
 * with price, discount, limits, dates, status and remaining count.
 */
package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MyCouponEntity extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 5877681834566831308L;

	public Data data;

	public class Data implements Serializable {

		private static final long serialVersionUID = -4824137520331721979L;

		public int count;

		public int total;

		public List<Coupon> data;
	}

	public class Coupon implements Serializable {

		private static final long serialVersionUID = -6067418154325161559L;

		public int id;

		public String title;

		public String img;

		public String price;

		public String desc;

		public String msg;

		public String end_time;

		public int status;

		/**
		 * num, discount and limit are strings while status and left_count are ints, so only the
		 * ints compare numerically without parsing.
		 */
		public String num;

		public String discount;

		public String limit;

		public String deadline;

		public String sevice_title;

		public int left_count;
	}
}
