/*
 * Holds an address-list response: data wraps list, and each Address entry carries contact details,
 * region ids and flags as plain public fields.
 */
package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class AddressEntity extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public Data data;

	public class Data implements Serializable {

		private static final long serialVersionUID = -5038619732505970805L;

		public List<Address> list;

	}

	public class Address implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * address_id is the only numeric field here; the region ids below are strings, so compare
		 * them with equals, not ==.
		 */
		public int address_id;

		public String address;

		public String mobile;

		public String name;

		public String area;

		public String province_id;

		public String city_id;

		public String county_id;

		public String status;

		public String select;
	}
}
