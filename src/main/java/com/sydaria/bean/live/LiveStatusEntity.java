/*
 * Holds the live status reply. data carries the status, a message, the live id, json_str and a
 * list of tag entries. Data and LiveTagsItem are non-static inner classes, so each needs an
 * enclosing LiveStatusEntity.
 */
package com.sydaria.bean.live;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveStatusEntity extends BaseEntity implements Serializable {


	private static final long serialVersionUID = 5877681834566831308L;
	
	public Data data;

	public class Data implements Serializable{
	
		private static final long serialVersionUID = -8730184441076332730L;
				
		public int status;
		public String msg;	
		public int liveid;
		public String json_str;
		/**
		 * Starts as an empty list, so a directly built Data can be iterated without a null check.
		 */
		public List<LiveTagsItem> tags = new ArrayList<LiveTagsItem>();

	}
	
	public class LiveTagsItem implements Serializable{

		private static final long serialVersionUID = -1679553545397839460L;
				
		public String title;
		public String url;	
		public String tag;
		public int id;
	}


}
