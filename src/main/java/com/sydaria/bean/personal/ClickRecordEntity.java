/*
 * Models a click-record result: the inherited BaseEntity fields plus a data payload. The payload
 * pairs a count with a list of items, and each item holds icon, order and time strings and a
 * numeric id.
 */
package com.sydaria.bean.personal;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClickRecordEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public ClickRecordListData data;
	
	public class ClickRecordListData implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public int count;
		public List<ClickRecordItem> list=new ArrayList<ClickRecordEntity.ClickRecordItem>();
		
	}
	
	public static class ClickRecordItem  implements Serializable{

		private static final long serialVersionUID = -1679553545397839460L;
		public String icon;
		public String order;
		public String time;
		public int id;
		
	}

}
