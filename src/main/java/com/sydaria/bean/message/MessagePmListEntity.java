/*
 * Holds one page of private message threads. data carries a count and a list of ListItem rows,
 * each with an id, user id, name, avatar, last post, content, unread count and an is_sys int. Data
 * and ListItem are non-static inner classes.
 */
package com.sydaria.bean.message;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessagePmListEntity extends BaseEntity implements Serializable{

	
	private static final long serialVersionUID = -7775370078698103604L;
	
	public Data data;
	
	public class Data implements Serializable{
		
		private static final long serialVersionUID = 6192693823014283602L;
			
		
		public int count;
		public List<ListItem> list;
		/**
		 * A directly built Data starts with an empty list, not null.
		 */
		public Data() {
            super();
            this.list = new ArrayList<ListItem>();
        }
	}

	public class ListItem implements Serializable{
		
		private static final long serialVersionUID = -1679553545397839460L;
		public String lastpost;	
		public int is_sys;	
		public int unread_count;
		public int pmid;
		public int uid;
		public String username;
		public String content;		
		public String avatar;		
	}

}
