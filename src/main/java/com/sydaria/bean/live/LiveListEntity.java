/*
 * Holds a page of the live list. data carries counts, owner and share fields, two LiveItem lists
 * and the banner entries.
 */
package com.sydaria.bean.live;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveListEntity extends BaseEntity {
	
	private static final long serialVersionUID = 1L;
	public LiveList data;
	
	/**
	 * A non-static inner class, so every instance holds a reference to an enclosing LiveListEntity
	 * and must be created through one.
	 */
	public class LiveList implements Serializable{
		
		private static final long serialVersionUID = 1L;			
		public int count;		
		public String title;
		public String username;
		public String avatar;
		public String home_url;
		public int isadmin;
		public String share_title;
		public String share_img;
		public String share_url;
		public String share_content;
		public String share_circle;
		/**
		 * All three lists start empty. Code that builds LiveList directly can iterate them without
		 * a null check unless they are later replaced with null.
		 */
		public List<LiveItem> thread_list = new ArrayList<LiveItem>();//成长版
		public List<LiveItem> list = new ArrayList<LiveItem>(); //普通版
		public List<BannerItem> banner = new ArrayList<BannerItem>();
	}
	
	
	public class BannerItem implements Serializable{
		
		private static final long serialVersionUID = 1L;			
		public String url;
		public String thumb;
		public String img;
	}

}
