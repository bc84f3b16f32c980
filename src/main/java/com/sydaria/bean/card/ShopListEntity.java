/*
 * Holds a page of shops: a count plus ShopInfo entries with coordinates and a distance string.
 */
package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ShopListEntity extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public ShopList data;

	public class ShopList implements Serializable {

		private static final long serialVersionUID = 1L;

		public int count;

		public List<ShopInfo> data;
	}

	/**
	 * This inner ShopInfo shadows the top-level one inside this class, so List<ShopInfo> above
	 * means this type; its id is an Integer that stays null when unset.
	 */
	public class ShopInfo implements Serializable {

		private static final long serialVersionUID = -3919661836900914933L;

		public Integer id;

		public String name;

		public double lat;

		public double lng;

		public String address;

		public String tel;

		public String geodist;
	}

}
