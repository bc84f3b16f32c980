/*
 * Holds one page of saved items. data carries a count and a list of ListItem entries with flag,
 * ifbbs, title, tid, url and item_id. Data and ListItem are non-static inner classes.
 */
package com.sydaria.bean.mine;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionEntity extends BaseEntity implements Serializable{

	
	private static final long serialVersionUID = 5877681834566831308L;
	
	public Data data;

	public class Data implements Serializable{
		
		private static final long serialVersionUID = -8730184441076332730L;
				
		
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
		
		private static final long serialVersionUID = 5497654306757038212L;
		public String flag;
		public int ifbbs;
		public String title;
		public int tid;
		public String url;
		public int item_id;
	}

}
