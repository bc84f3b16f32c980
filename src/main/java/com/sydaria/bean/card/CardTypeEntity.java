/*
 * Holds card purchase options: data carries a protocol link string and a property block, whose
 * count sits beside the list of CardType entries with id, price, name and description.
 */
package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CardTypeEntity extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public Data data;

	public class Data implements Serializable {

		private static final long serialVersionUID = -5038619732505970805L;

		public String protocol_url;

		public TypeEntity property;

	}

	public class TypeEntity implements Serializable {

		private static final long serialVersionUID = -5038619732505970805L;

		/**
		 * count is a separate field, not computed from data.size().
		 */
		public int count;

		public List<CardType> data;

	}

	public class CardType implements Serializable {

		private static final long serialVersionUID = -6067418154325161559L;

		public int id;

		public String price;

		public String name;

		public String desc;
	}
}
