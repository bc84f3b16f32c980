/*
 * Models a user search result: the data payload pairs a count with SearchUserItem entries carrying
 * uid, username, avatar, level and signature. Both nested classes are inner, so they need an
 * enclosing SearchUserEntity instance.
 */
package com.sydaria.bean.search;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchUserEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 5877681834566831308L;

	public SearchUserEntity.SearchUserData data;

	public class SearchUserData implements Serializable {
		
		private static final long serialVersionUID = 1L;
		public int count;
		public List<SearchUserEntity.SearchUserItem> list = new ArrayList<SearchUserEntity.SearchUserItem>();
	}
	
	public class SearchUserItem implements Serializable {
		
		private static final long serialVersionUID = 1L;
		public int uid;
		public String username;
		public String avatar;
		public String level;
		public String signature;
	}

}
