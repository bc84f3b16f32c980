/*
 * Holds an item detail response: DetailInfo gathers price, tags, banner, shop list, likes, guessed
 * recommendations, an order and share data, each in its own nested type. DetailInfo is the only
 * static nested class, so it can be built without a DetailEntity; every other nested type is an
 * inner class that needs an enclosing instance. orderInfo reuses RebateOrderEntity.RebateOrderInfo
 * and is filled from the order_info key, and DetailZanEntity reuses Like from here.
 */
package com.sydaria.bean.card;

import com.google.gson.annotations.SerializedName;
import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class DetailEntity extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 7419399212997053347L;

	public DetailInfo data;

	public static class DetailInfo implements Serializable {

		private static final long serialVersionUID = 3693544810201937917L;

		public String id;

		public String card_id;

		public String title;

		public String img;

		public String label;

		public String real_price;

		public String original_price;

		public int buy_count;

		public MButton button;

		public TagEntity tags;

		public Banner banner;

		public String shop_introduce;

		public ShopEntity shop;

		public Recommend recommend;

		public LikeEntity likes;

		public GuessLikeEntity guess_likes;

		@SerializedName("order_info")
		public RebateOrderEntity.RebateOrderInfo orderInfo;

		public Share share_info;

		/**
		 * is_collect reads false when the key is missing, the same as an explicit false.
		 */
		public boolean is_collect;
	}

	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
	 * renaming a field makes copies serialized earlier unreadable; Banner, Recommend, Like and
	 * GuessLike are in the same position.
	 */
	public class MButton implements Serializable {
		public int status;

		public String message;

		public String action;
	}

	public class TagEntity implements Serializable {
		private static final long serialVersionUID = 8836748695308308176L;

		public int count;

		public List<String> data;
	}

	public class Banner implements Serializable {

		public String thumb;

		public String flag;

		public String url;
	}

	public class ShopEntity implements Serializable {
		private static final long serialVersionUID = 8836748695308308176L;

		public int count;

		/**
		 * ShopInfo here is the top-level com.sydaria.bean.card.ShopInfo, not
		 * ShopListEntity.ShopInfo.
		 */
		public List<ShopInfo> data;
	}

	public class Share implements Serializable {
		private static final long serialVersionUID = 3693544810201937917L;

		public String share_title;

		public String share_content;

		public String share_url;

		public String share_img;

		public String share_circle;
	}

	public class Recommend implements Serializable {

		public String url;

		public String desc;
	}

	public class LikeEntity implements Serializable {
		private static final long serialVersionUID = 8836748695308308176L;

		/**
		 * count, is_like and the list travel together; DetailZanEntity.Data has the same three
		 * fields, so its values can be copied into this block field by field.
		 */
		public int count;

		public boolean is_like;

		public List<Like> data;
	}

	public class Like implements Serializable {

		public String home_url;

		public String user_id;

		public String img;
	}

	public class GuessLikeEntity implements Serializable {
		private static final long serialVersionUID = 8836748695308308176L;

		public int count;

		public List<GuessLike> data;
	}

	public class GuessLike implements Serializable {

		/**
		 * Only item_id is renamed, to itemId; the other GuessLike fields keep their JSON names.
		 */
		@SerializedName(value = "item_id")
		public String itemId;

		public String title;

		public String img;

		public String distance;

		public String tag;

		public String brand_name;

		public String date;

		public String price;

		public String location;

		public int use_time;

		public String item_type;
	}
}
