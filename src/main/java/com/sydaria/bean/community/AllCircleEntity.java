/*
 * Wraps a page of AllCircle groups in data, with a list and an int count, and takes the rest of
 * its fields from BaseEntity.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class AllCircleEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public Data data;

	public class Data implements Serializable {

		private static final long serialVersionUID = 1L;
		public List<AllCircle> list;
		public int count;
	}

}
