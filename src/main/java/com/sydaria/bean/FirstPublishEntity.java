/*
 * Response model with the user's name, avatar, sex, upload flag and a tag list; each Tag has an
 * id, a name and an is_select flag read into isSelect.
 */
package com.sydaria.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FirstPublishEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public Data data;

	public class Tag implements Serializable {
		private static final long serialVersionUID = 1L;
		public int tagid;
		public String name;
		@SerializedName("is_select")
		public int isSelect;
	}

	public class Data implements Serializable {

		private static final long serialVersionUID = 1L;
		public String username;
		public String avatar;
		public int sex;
		public int if_upload;
		/**
		 * Starts empty when a Data is created through its constructor.
		 */
		public List<Tag> tags = new ArrayList<Tag>();
	}

}
