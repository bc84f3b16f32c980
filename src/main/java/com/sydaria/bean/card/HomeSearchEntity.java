/*
 * Holds the search screen's hot terms: data.hot is a list of entries that each carry only a name
 * string.
 */
package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class HomeSearchEntity extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public Data data;

	public class Data implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * hot has no initializer and stays null until set.
		 */
		public List<HomeSearchHot> hot;
	}

	public class HomeSearchHot implements Serializable {

		private static final long serialVersionUID = 1L;

		public String name;
	}
}
