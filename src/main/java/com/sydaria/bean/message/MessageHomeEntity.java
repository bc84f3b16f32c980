/*
 * Holds the message home reply. data carries a Pms block of new-item counters, a total count and a
 * list of entries. All three nested classes are non-static inner classes, so each needs an
 * enclosing MessageHomeEntity to be created.
 */
package com.sydaria.bean.message;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageHomeEntity extends BaseEntity implements Serializable{

	
	private static final long serialVersionUID = -7775370078698103604L;
	
	public Data data;
	
	public class Data implements Serializable{
		
		private static final long serialVersionUID = 6192693823014283602L;
			
		public Pms pms;		
		public int count;
		public List<ListItem> list;
		/**
		 * The constructor starts list empty, so code that builds Data directly gets an empty list
		 * rather than null.
		 */
		public Data() {
            super();
            this.list = new ArrayList<ListItem>();
        }
	}
	/**
	 * Holds only int counters, which stay 0 until set.
	 */
	public class Pms implements Serializable{
		
		private static final long serialVersionUID = 8435262894686762338L;		
		public int new_pm;
		public int new_fans;
		public int new_zan;
		public int new_reply;
		public int new_atuser;
		public int new_reward;
		public int new_notice;
	}
	
	public class ListItem implements Serializable{
		
		private static final long serialVersionUID = -1679553545397839460L;
				
		public String flag;
		public String title;
		public String url;
		public String img;
		public String stime;
		public String etime;
		public String thumb;
		public String join_num;  //标识报名数
		public String is_show_num;  //标识是否显示报名数1为显示
		public int redDotNum; //红点数
	}

}
