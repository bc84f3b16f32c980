/*
 * Models a list result in the same shape as the other entities here: a data payload pairs a count
 * with a list of ExtendItem rows. Each row carries display strings, several matching *tag strings,
 * a status name, and a numeric id and status.
 */
package com.sydaria.bean.personal;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MineExpendEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public ExtendListData data;

	public class ExtendListData implements Serializable {

		private static final long serialVersionUID = 1L;
		public int count;
		public List<ExtendItem> list = new ArrayList<MineExpendEntity.ExtendItem>();

	}

	public static class ExtendItem implements Serializable {

		private static final long serialVersionUID = -1679553545397839460L;
		public String icon;
		public String order;
		public String times;
		public String title;
		public String totalicon;
		public String onceprice;
		public String ordertag;
		public String titletag;
		public String icontag;
		public String oncepricetag;
		public String statusname;
		public int id;
		public int status;

	}

}
