/*
 * Models a search result whose data payload pairs a count with a list of CommonTheme.ListItem
 * entries. This is the same element type that PersonalEntity's data list uses.
 */
package com.sydaria.bean.search;

import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.community.CommonTheme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchTopicEntity extends BaseEntity implements Serializable{ 

	private static final long serialVersionUID = 5877681834566831308L;
	
	public SearchTopicEntity.SearchTopicData	data;
	
	public class SearchTopicData implements Serializable {
		
		private static final long serialVersionUID = 1L;
		public int                                 count;
		public List<CommonTheme.ListItem>        list = new ArrayList<CommonTheme.ListItem>();
	}

}
