/*
 * Holds the posts under one tag: the tag text, a count and a list of CommonTheme.ListItem entries.
 */
package com.sydaria.bean.detail;

import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.community.CommonTheme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagThreadListEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;
	
	public TagThreadListData data;
	public class TagThreadListData implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public String tag;
		public int count;
		/**
		 * list starts empty rather than null, so it can be iterated before assignment.
		 */
		public List<CommonTheme.ListItem> list = new ArrayList<CommonTheme.ListItem>();
		
	}
	
	
	
}
