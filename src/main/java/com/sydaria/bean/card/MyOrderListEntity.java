/*
 * Holds a page of the user's orders: data carries a count and rows of OrderInfo, each with prices,
 * dates, payment ids, status, shop and display messages, plus an optional comment with image
 * names. Gson's @SerializedName ties JSON keys to camel-case fields, so a Java field can be
 * renamed freely but the key string must match the response.
 */
package com.sydaria.bean.card;

import com.google.gson.annotations.SerializedName;
import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MyOrderListEntity extends BaseEntity {

	private static final long serialVersionUID = -5190231789565701904L;

	public MyOrderList data;

	public class MyOrderList implements Serializable {

		private static final long serialVersionUID = 1L;

		public int count;

		public List<OrderInfo> rows;
	}

	public class OrderInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		@SerializedName(value = "order_id")
		public String orderId;

		public String title;

		@SerializedName(value = "real_price")
		public String realPrice;

		public String subject;

		public String item_id;

		@SerializedName(value = "order_price")
		public String orderPrice;

		public String date;

		/**
		 * The pay_order_id key fills orderSn and it_b_pay fills timeOut, so trace values by JSON
		 * key, not by field name.
		 */
		@SerializedName(value = "pay_order_id")
		public String orderSn;

		@SerializedName(value = "it_b_pay")
		public String timeOut;
		
		@SerializedName(value="order_status")
		public int orderStatus;//订单状态0未支付1已支付待使用2已使用已完成3已使用待评论4已过期5未兑换

		@SerializedName(value="shop_name")
		public String shopName;
		
		public String notify_url;
		
		public String order_no;
		
		@SerializedName(value="real_price_msg")
		public String realPriceMsg;
		
		@SerializedName(value="cost_price_msg")
		public String costPriceMsg;
		
		@SerializedName(value="btn_msg")
		public String btnMsg;
		
		public CommentInfo comment;

		@SerializedName(value="show_msg")
		public String showMsg;
	}
	
	/**
	 * This CommentInfo is separate from CommentEntity.CommentInfo and holds only the content, the
	 * recommend flag and the images.
	 */
	public class CommentInfo implements Serializable{

		private static final long serialVersionUID = 2845917562296054034L;

		public String content;

		@SerializedName(value = "is_recommend")
		public int isRecommend;

		@SerializedName(value = "comment_imgs")
		public List<CommentImgs> imgs;
	}
	
	public class CommentImgs implements Serializable{

		private static final long serialVersionUID = 2845917562296054034L;

		public String name;
	}
}
