/*
 * Holds one page of messages. data carries a count and a list of ListItem entries, each pointing
 * to a User with an avatar, uid and username. Data, ListItem and User are non-static inner classes
 * tied to an enclosing MessageListEntity.
 */
package com.sydaria.bean.message;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageListEntity extends BaseEntity implements Serializable{

	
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
		public String pattern;		
		public String content;
		public String object;
		public int id;
		/**
		 * Null until assigned, so reading its avatar or username needs a null check first.
		 */
		public User user;
	}
	
	public class User implements Serializable{
		
		private static final long serialVersionUID = 8435262894686762338L;		
		public String avatar;
		public int uid;
		public String username;
	}
	
	

}
