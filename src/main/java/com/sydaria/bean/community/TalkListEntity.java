/*
 * Wraps a talk list in data, which holds a total count and the TalkItem entries.
 */
package com.sydaria.bean.community;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TalkListEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;
	
	public TalkListData data;
	/**
	 * Inner, non-static class, so each TalkListData keeps a reference to its enclosing
	 * TalkListEntity; list starts empty rather than null.
	 */
	public class TalkListData implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public int count;
		public List<TalkItem> list = new ArrayList<TalkItem>();
		
	}
	
	
	
}
